/*
 * Axis-aligned drag limits, open to infinity on each side until set; clamp and contains both treat
 * the limits as inclusive.
 */
package app.graph.ui;

import java.awt.geom.Point2D;

class DragBounds {
  private double minX = Double.NEGATIVE_INFINITY, minY = Double.NEGATIVE_INFINITY;
  private double maxX = Double.POSITIVE_INFINITY, maxY = Double.POSITIVE_INFINITY;

  double getMinX() { return minX; }
  double getMaxX() { return maxX; }
  double getMinY() { return minY; }
  double getMaxY() { return maxY; }
  void setMinX(double v) { minX = v; }
  void setMaxX(double v) { maxX = v; }
  void setMinY(double v) { minY = v; }
  void setMaxY(double v) { maxY = v; }

  /** Moves p into the bounds, in place. */
  void clamp(Point2D p) {
    // Each axis is clamped on its own: with x in [0, 100], (150, 20) becomes (100, 20). If a min
    // is set above its max, the min wins because it is applied last.
    p.setLocation(Math.max(minX, Math.min(maxX, p.getX())), Math.max(minY, Math.min(maxY, p.getY())));
  }

  boolean contains(double x, double y) {
    return x >= minX && x <= maxX && y >= minY && y <= maxY;
  }
}
