/*
 * Immutable record of a node's box and label. Because the class implements Cloneable, copy returns
 * a shallow clone and the AssertionError branch is not reached.
 */
package app.graph.ui;

/** Where a node is, its size and its label. */
public class NodeDescriptor implements Cloneable {
  final double x, y, width, height;
  final String label;

  public NodeDescriptor(double x, double y, double width, double height, String label) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.label = label;
  }

  public NodeDescriptor copy() {
    try {
      return (NodeDescriptor) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
