package app.graph.ui;

public class NodeRealizer extends NodeView {
  static final ConfigurationRegistry registry = new ConfigurationRegistry(null);

  public static ConfigurationRegistry getConfigurationRegistry() { return registry; }

  RealizerConfiguration configuration;

  public void refresh() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void updateView() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
