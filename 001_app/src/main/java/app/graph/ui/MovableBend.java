package app.graph.ui;

import app.geom.Position;

class MovableBend extends MovableElement {
  private final Bend bend;

  MovableBend(Bend bend, Position start, byte axes) {
    super(start, axes);
    this.bend = bend;
  }

  Bend getBend() { return bend; }
}
