package app.graph.ui;

import app.geom.Position;

/**
 * Snaps a moved edge end along its node: across a horizontal pair (rel 0) its y, across a vertical
 * pair (rel 1) its x; with port snapping on, the node's centre line is a target too.
 */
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

  void snap(SnapContext ctx, Position p) {
    if (rel != 0 && rel != 1) return;
    boolean xAxis = rel == 1;
    Position a = OrthogonalEdgeEditMode.anchorOf(mode), m = port.movedLocation(p.x - a.x, p.y - a.y);
    double moved = xAxis ? m.x : m.y;
    offerLines(ctx, mode, xAxis, moved, maxDistance);
    NodeShape s = port.end.shape();
    if (ctx.portSnapping) offer(ctx, mode, xAxis, moved, xAxis ? s.getX() + s.getWidth() / 2 : s.getY() + s.getHeight() / 2, maxDistance);
  }
}
