package app.graph.ui;

import app.geom.Position;

/** An element that a drag moves from its start location, on the axes it may move along. */
abstract class MovableElement {
  private final Position location;
  private final Object reference;
  /** 1 = x only, 2 = y only, 3 = both. */
  final byte axes;

  MovableElement(Object reference, Position location, byte axes) {
    this.reference = reference;
    this.location = location;
    this.axes = axes;
  }

  /** The location when the drag started. */
  Position getLocation() { return location; }

  /** What the element's coordinates are tied to: elements with the same reference move as one. */
  Object getXReference() { return reference; }

  Object getYReference() { return reference; }

  /** The start location moved by the offset, on this element's axes. */
  Position movedLocation(double dx, double dy) {
    return new Position(location.x + ((axes & 1) != 0 ? dx : 0), location.y + ((axes & 2) != 0 ? dy : 0));
  }

  abstract void moveTo(Position p);
}
