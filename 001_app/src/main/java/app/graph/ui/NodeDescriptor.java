package app.graph.ui;

public class NodeDescriptor implements Cloneable {
  public NodeDescriptor copy() {
    try {
      return (NodeDescriptor) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
