package app.graph.ui;

class PortSnapHandler extends SnapHandler {
  final OrthogonalEdgeEditMode mode;
  final double maxDistance;
  final MovablePort port;
  final byte rel;

  PortSnapHandler(OrthogonalEdgeEditMode mode, double maxDistance, MovablePort port, byte rel) {
    this.mode = mode;
    this.maxDistance = maxDistance;
    this.port = port;
    this.rel = rel;
  }
}
