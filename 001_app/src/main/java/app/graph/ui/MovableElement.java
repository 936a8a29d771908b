package app.graph.ui;

import app.geom.Position;

abstract class MovableElement {
  private final Position location;
  /** 1 = x only, 2 = y only, 3 = both. */
  final byte axes;

  MovableElement(Position location, byte axes) {
    this.location = location;
    this.axes = axes;
  }

  /** The location when the drag started. */
  Position getLocation() { return location; }

  Object getXReference() {
    throw new UnsupportedOperationException("SKELETON");
  }

  Object getYReference() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
