/*
 * Holds one point fixed at construction and returns that same reference.
 */
package app.geom;

public class Anchor {
  private final DPoint point;

  public Anchor(DPoint point) { this.point = point; }

  public DPoint getPoint() { return point; }
}
