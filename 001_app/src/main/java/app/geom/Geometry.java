package app.geom;

public final class Geometry {
  private Geometry() {
  }

  public static DPoint projectOntoSegment(double x, double y, double x1, double y1, double x2, double y2) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
