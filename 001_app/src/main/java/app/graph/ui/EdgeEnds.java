package app.graph.ui;

import app.geom.Position;

/** The two ends of an edge path. */
final class EdgeEnds {
  private EdgeEnds() {
  }

  static End sourceOf(EdgePath path) { return new End(path, true); }
  static End targetOf(EdgePath path) { return new End(path, false); }

  static final class End {
    final EdgePath path;
    final boolean source;

    End(EdgePath path, boolean source) {
      this.path = path;
      this.source = source;
    }

    NodeShape shape() { return source ? path.getSourceShape() : path.getTargetShape(); }

    /** Moves this end to the absolute point p. */
    void moveTo(Position p) {
      if (source) path.getGraph().setSourcePointAbs(path.getEdge(), p);
      else path.getGraph().setTargetPointAbs(path.getEdge(), p);
    }
  }
}
