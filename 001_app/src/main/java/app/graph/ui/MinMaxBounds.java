/*
 * Reads and sets a pair of minimum and maximum points.
 */
package app.graph.ui;

import app.geom.DoublePoint;

public interface MinMaxBounds {
  DoublePoint getMin();
  DoublePoint getMax();
  void setMin(DoublePoint min);
  void setMax(DoublePoint max);
}
