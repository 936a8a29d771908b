/*
 * The fixed displacement from point a to point b, and its length.
 */
package app.geom;

public class Vector2D {
  private final double dx, dy;

  /**
   * Argument order matters: (b, a) gives the negated dx and dy.
   */
  public Vector2D(Position a, Position b) {
    dx = b.x - a.x;
    dy = b.y - a.y;
  }

  public double getDx() { return dx; }
  public double getDy() { return dy; }
  public double length() { return Math.hypot(dx, dy); }
}
