/*
 * The start location is the node's centre, and moveTo passes each new centre to
 * GraphModel.setCenter, which turns it into the top-left corner of the view.
 */
package app.graph.ui;

import app.geom.Position;

/** A node moved by its centre. */
class MovableNode extends MovableElement {
  private final GraphModel graph;
  private final app.reflect.Node node;

  MovableNode(GraphModel graph, app.reflect.Node node, Position centre, byte axes) {
    super(node, centre, axes);
    this.graph = graph;
    this.node = node;
  }

  void moveTo(Position p) { graph.setCenter(node, p.x, p.y); }
}
