package app.graph.ui;

import app.geom.Position;

public abstract class EdgePath extends Tool {
  /** The bound edge, or null when it is not an app.base.Edge (then the path is not editable). */
  public app.base.Edge getEdge() {
    app.reflect.Edge e = super.getEdge();
    return e instanceof app.base.Edge ? (app.base.Edge) e : null;
  }

  public GraphModel getGraph() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public int bendCount() { return getBendCount(); }
  public int minBendCount() { return countBends(); }
  public Bend getBend(int index) { return getBendAt(index); }
  public Bend lastBend() { return getLastBend(); }

  public Bend firstBend() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public BendCursor bends() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Bend appendBend(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  /** dir 1 inserts after ref. */
  public Bend insertBend(double x, double y, Bend ref, int dir) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Bend createBend(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  /** 1-based: segment k runs from point k-1 to point k; 0 means no hit. */
  public int indexOfSegmentAt(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Port getSourcePort() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Port getTargetPort() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeShape getSourceShape() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeShape getTargetShape() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Position getSourcePoint() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Position getTargetPoint() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setSourcePoint(Position p) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setTargetPoint(Position p) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
