package app.graph.ui;

class DefaultBendHandler implements ff {
  public void insertBend(GraphElement e, BendList bends, Bend left, Bend copy, int dir) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Bend removeBend(GraphElement e, BendList bends, Bend bend) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Bend createBend(GraphElement e, BendList bends, double x, double y, Bend ref, int dir) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void moveBend(GraphElement e, BendList bends, Bend bend, double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Bend findBendAt(GraphElement e, BendList bends, double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public int countBends(GraphElement e) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
