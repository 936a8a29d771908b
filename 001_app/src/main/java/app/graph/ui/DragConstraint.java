package app.graph.ui;

import app.geom.Position;

/** The pointer position a drag may reach: each axis starts at the requested coordinate and can be pinned once. */
class DragConstraint {
  final Range xRange, yRange;
  private boolean valid = true;

  DragConstraint(Position anchor, double x, double y) {
    xRange = new Range(anchor.x, x);
    yRange = new Range(anchor.y, y);
  }

  void invalidate() { valid = false; }

  boolean isValid() { return valid; }

  /** Pins y for rel 0 (a horizontal pair), x for rel 1 (a vertical pair), and both otherwise. */
  void constrain(double dx, double dy, byte rel) {
    if (rel != 1) yRange.restrictTo(dy);
    if (rel != 0) xRange.restrictTo(dx);
  }

  class Range {
    private final double anchor;
    private double value;
    private boolean pinned;

    Range(double anchor, double value) {
      this.anchor = anchor;
      this.value = value;
    }

    /** Pins the coordinate to anchor + offset; pinning it again elsewhere invalidates the constraint. */
    void restrictTo(double offset) {
      double v = anchor + offset;
      if (pinned && Math.abs(v - value) > 1e-9) valid = false;
      value = v;
      pinned = true;
    }

    double getValue() { return value; }
  }
}
