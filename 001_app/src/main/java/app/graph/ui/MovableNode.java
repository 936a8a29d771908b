package app.graph.ui;

import app.geom.Position;

class MovableNode extends MovableElement {
  MovableNode(Position start, byte axes) { super(start, axes); }
}
