package app.graph.ui;

public class NodeRealizer extends NodeView {
  static final ConfigurationRegistry registry = new ConfigurationRegistry(null);

  public static ConfigurationRegistry getConfigurationRegistry() { return registry; }

  RealizerConfiguration configuration;

  /** Rebuilds what the realizer takes from its configuration; the components have no members, so nothing here. */
  public void refresh() {}

  /** Repaints the canvases that show the graph of this realizer's node. */
  public void updateView() {
    if (node != null && node.getGraph() instanceof GraphModel) ((GraphModel) node.getGraph()).updateViews();
  }
}
