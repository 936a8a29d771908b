package app.geom;

public final class Geometry {
  private Geometry() {
  }

  /** The point of the segment (x1, y1)-(x2, y2) nearest to (x, y). */
  public static DPoint projectOntoSegment(double x, double y, double x1, double y1, double x2, double y2) {
    double dx = x2 - x1, dy = y2 - y1, len = dx * dx + dy * dy;
    double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / len));
    return new DPoint(x1 + t * dx, y1 + t * dy);
  }
}
