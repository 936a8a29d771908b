package app.graph.ui;

import app.geom.Position;

/** The end point of an edge, moved along its node. */
class MovablePort extends MovableElement {
  final EdgeEnds.End end;
  final Port port;

  MovablePort(EdgeEnds.End end, Port port, Position start, byte axes) {
    super(end.shape(), start, axes);
    this.end = end;
    this.port = port;
  }

  /** An end pinned by an explicit port does not move. */
  boolean isMovable() {
    return (end.source ? Port.sourcePortOf(end.path) : Port.targetPortOf(end.path)) == null;
  }

  /** The moved location, kept within the end node. */
  Position movedLocation(double dx, double dy) {
    Position p = super.movedLocation(dx, dy);
    NodeShape s = end.shape();
    return new Position(Math.max(s.getX(), Math.min(s.getX() + s.getWidth(), p.x)),
        Math.max(s.getY(), Math.min(s.getY() + s.getHeight(), p.y)));
  }

  void moveTo(Position p) {
    if (isMovable()) end.moveTo(p);
  }
}
