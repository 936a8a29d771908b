package app.graph.ui;

public class GroupGraphNode extends GraphNode {
  private final NodeLabel[] labels = { new NodeLabel(), new NodeLabel() };

  /** Label 0 is the group label, label 1 the folder label. */
  public NodeLabel getLabel(int index) { return labels[index]; }
}
