package app.graph.ui;

/** The bends of an edge, as x, y pairs in world coordinates. */
public class EdgeDescriptor implements Cloneable {
  public static boolean printPending;

  final double[] bends;

  public EdgeDescriptor(double... bends) { this.bends = bends; }

  public EdgeDescriptor copy() {
    try {
      return (EdgeDescriptor) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
