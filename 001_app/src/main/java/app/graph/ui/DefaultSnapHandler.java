package app.graph.ui;

class DefaultSnapHandler extends SnapHandler {
  final OrthogonalEdgeEditMode mode;
  final double maxDistance;

  DefaultSnapHandler(OrthogonalEdgeEditMode mode, double maxDistance) {
    this.mode = mode;
    this.maxDistance = maxDistance;
  }
}
