/*
 * A Position subtype that adds nothing beyond its fixed x and y.
 */
package app.geom;

public class DPoint extends Position {
  public DPoint(double x, double y) { super(x, y); }
}
