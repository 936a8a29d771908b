package app.graph.ui;

class ZoomSynchronizer {
  MapCanvas view;
  private boolean updating;

  double getScrollStep() {
    throw new UnsupportedOperationException("SKELETON");
  }

  static boolean isStepInViewUnits(ZoomSynchronizer s) {
    throw new UnsupportedOperationException("SKELETON");
  }

  boolean isUpdating() { return updating; }
  void setUpdating(boolean updating) { this.updating = updating; }
}
