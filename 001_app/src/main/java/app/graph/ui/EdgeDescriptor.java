package app.graph.ui;

public class EdgeDescriptor implements Cloneable {
  public static boolean printPending;

  public EdgeDescriptor copy() {
    try {
      return (EdgeDescriptor) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
