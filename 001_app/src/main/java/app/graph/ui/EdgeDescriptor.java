package app.graph.ui;

/** The bends of an edge, as x, y pairs in world coordinates, and its end offsets from the node centres. */
public class EdgeDescriptor implements Cloneable {

  final double[] bends;
  /** Source dx, dy, then target dx, dy. */
  double[] ends = new double[4];

  public EdgeDescriptor(double... bends) { this.bends = bends; }

  public EdgeDescriptor copy() {
    try {
      return (EdgeDescriptor) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
