/*
 * A node view with package-visible sizing state and a read-only inner node.
 */
package app.graph.ui;

public class AutoSizeNodeView extends NodeView {
  boolean boundsDirty;
  int autoSizeMode;
  GraphNode innerNode;

  public GraphNode getInnerNode() { return innerNode; }
}
