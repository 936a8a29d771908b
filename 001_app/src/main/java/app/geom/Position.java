/*
 * An immutable 2D point with public final coordinates and static Euclidean distance helpers.
 */
package app.geom;

public class Position {
  public static final Position ORIGIN = new Position(0, 0);

  public final double x, y;

  public Position(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() { return x; }
  public double getY() { return y; }

  /**
   * Math.hypot avoids overflow in the squares; for example, (0, 0) to (3, 4) gives 5.
   */
  public static double distance(double x1, double y1, double x2, double y2) {
    return Math.hypot(x2 - x1, y2 - y1);
  }

  public static double distanceBetween(Position a, Position b) {
    return distance(a.x, a.y, b.x, b.y);
  }
}
