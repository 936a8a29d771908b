/*
 * A read-only view of a bend's coordinates and point.
 */
package app.graph.ui;

import app.geom.DPoint;

public interface BendPoint {
  double getX();
  double getY();
  DPoint getPoint();
}
