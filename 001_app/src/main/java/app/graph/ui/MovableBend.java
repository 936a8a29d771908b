/*
 * Drag target for a bend, which is its own reference; moveTo places the bend at the given
 * position.
 */
package app.graph.ui;

import app.geom.Position;

class MovableBend extends MovableElement {
  private final Bend bend;

  MovableBend(Bend bend, Position start, byte axes) {
    super(bend, start, axes);
    this.bend = bend;
  }

  Bend getBend() { return bend; }

  void moveTo(Position p) { bend.setLocation(p.x, p.y); }
}
