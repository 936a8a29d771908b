package app.graph.ui;

public class Port extends Coords {
  /** Null when the edge has no port at that end. */
  public static Port sourcePortOf(Tool tool) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public static Port targetPortOf(Tool tool) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public static void setSourcePort(Port port, Tool tool) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public static void setTargetPort(Port port, Tool tool) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean hitTest(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public double getAbsX(NodeShape shape) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public double getAbsY(NodeShape shape) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public app.reflect.Edge getEdge() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
