package app.graph.ui;

import java.awt.geom.Line2D;

import app.geom.Position;

public abstract class EdgePath extends Tool {
  /** The bound edge, or null when it is not an app.base.Edge (then the path is not editable). */
  public app.base.Edge getEdge() {
    app.reflect.Edge e = super.getEdge();
    return e instanceof app.base.Edge ? (app.base.Edge) e : null;
  }

  public GraphModel getGraph() {
    app.reflect.Edge e = super.getEdge();
    return e != null && e.getGraph() instanceof GraphModel ? (GraphModel) e.getGraph() : null;
  }

  public int bendCount() { return getBendCount(); }
  public int minBendCount() { return countBends(); }
  public Bend getBend(int index) { return getBendAt(index); }
  public Bend lastBend() { return getLastBend(); }

  public Bend firstBend() { return bendCount() > 0 ? getBendAt(0) : null; }

  public BendCursor bends() { return bends.cursor(); }

  public Bend appendBend(double x, double y) { return bends.insert(new Bend(x, y), null, 1); }

  /** dir 1 inserts before ref, any other dir after it. */
  public Bend insertBend(double x, double y, Bend ref, int dir) { return bends.insert(new Bend(x, y), ref, dir == 1 ? 0 : 1); }

  /** A new first bend. */
  public Bend createBend(double x, double y) { return bends.insert(new Bend(x, y), null, 0); }

  /**
   * The segment nearest to (x, y), 1-based: segment k runs from point k-1 to point k (0 = source
   * point, 1..n = bends, n+1 = target point). The earlier segment wins a tie.
   */
  public int indexOfSegmentAt(double x, double y) {
    int n = bendCount(), nearest = 0;
    double min = Double.POSITIVE_INFINITY;
    Position p = abs(getSourcePort(), getSourceShape());
    for (int k = 1; k <= n + 1; k++) {
      Position q = k <= n ? getBendAt(k - 1).getLocation() : abs(getTargetPort(), getTargetShape());
      double d = Line2D.ptSegDistSq(p.x, p.y, q.x, q.y, x, y);
      if (d < min) {
        min = d;
        nearest = k;
      }
      p = q;
    }
    return nearest;
  }

  private static Position abs(Port port, NodeShape shape) {
    return new Position(port.getAbsX(shape), port.getAbsY(shape));
  }

  public Port getSourcePort() { return (Port) getSourceCoords(); }
  public Port getTargetPort() { return (Port) getTargetCoords(); }
  public NodeShape getSourceShape() { return getSourceGraphNode(); }
  public NodeShape getTargetShape() { return getTargetGraphNode(); }

  /** The source end's offset from the centre of its node. */
  public Position getSourcePoint() { return new Position(getSourcePort().dx, getSourcePort().dy); }
  public Position getTargetPoint() { return new Position(getTargetPort().dx, getTargetPort().dy); }

  public void setSourcePoint(Position p) {
    getSourcePort().dx = p.x;
    getSourcePort().dy = p.y;
  }

  public void setTargetPoint(Position p) {
    getTargetPort().dx = p.x;
    getTargetPort().dy = p.y;
  }
}
