/*
 * A second Position subtype that adds nothing; by type it is distinct from DPoint.
 */
package app.geom;

public class DoublePoint extends Position {
  public DoublePoint(double x, double y) { super(x, y); }
}
