package app.graph.ui;

public interface BendHandler {
  void insertBend(GraphElement e, BendList bends, Bend left, Bend copy, int dir);
  /** Returns the removed bend, or null. */
  Bend removeBend(GraphElement e, BendList bends, Bend bend);
  Bend createBend(GraphElement e, BendList bends, double x, double y, Bend ref, int dir);
  void moveBend(GraphElement e, BendList bends, Bend bend, double x, double y);
  Bend findBendAt(GraphElement e, BendList bends, double x, double y);
  /** The number of bends that must stay. */
  int countBends(GraphElement e);
}
