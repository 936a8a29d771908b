/*
 * A node view that serves as its own shape.
 */
package app.graph.ui;

public class NodeView extends GraphNode {
  public NodeShape getShape() { return this; }
}
