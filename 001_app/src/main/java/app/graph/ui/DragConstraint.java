package app.graph.ui;

import app.geom.Position;

class DragConstraint {
  Range xRange, yRange;

  DragConstraint(Position anchor, double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  void invalidate() {
    throw new UnsupportedOperationException("SKELETON");
  }

  boolean isValid() {
    throw new UnsupportedOperationException("SKELETON");
  }

  void constrain(double dx, double dy, byte rel) {
    throw new UnsupportedOperationException("SKELETON");
  }

  static class Range {
    void restrictTo(double offset) {
      throw new UnsupportedOperationException("SKELETON");
    }

    double getValue() {
      throw new UnsupportedOperationException("SKELETON");
    }
  }
}
