package app.graph.ui;

import app.geom.DPoint;
import app.reflect.Edge;

class ReconnectState extends Handler {
  final EdgeReconnectHandler owner;

  ReconnectState(EdgeReconnectHandler owner, Placeholder unused) { this.owner = owner; }

  void start(Graph graph, Edge edge, DPoint press) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
