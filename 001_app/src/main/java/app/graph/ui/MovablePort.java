package app.graph.ui;

import app.geom.Position;

class MovablePort extends MovableElement {
  final EdgeEnds.End end;
  final Port port;

  MovablePort(EdgeEnds.End end, Port port, Position start, byte axes) {
    super(start, axes);
    this.end = end;
    this.port = port;
  }

  boolean isMovable() {
    throw new UnsupportedOperationException("SKELETON");
  }

  Position movedLocation(double dx, double dy) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
