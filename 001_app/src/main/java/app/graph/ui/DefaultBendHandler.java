/*
 * A bend handler that passes each operation straight to BendList or Bend and ignores the element.
 * Because countBends returns 0, no bend is kept back from removal.
 */
package app.graph.ui;

/** Edits the element's bend list directly; no bend has to stay. */
class DefaultBendHandler implements BendHandler {
  public void insertBend(GraphElement e, BendList bends, Bend left, Bend copy, int dir) {
    bends.insert(copy, left, dir);
  }

  /**
   * Returns null when the bend is not in this list.
   */
  public Bend removeBend(GraphElement e, BendList bends, Bend bend) {
    return bends.remove(bend);
  }

  /**
   * The new bend goes after ref for dir 1 and before it otherwise. A ref from another list falls
   * back to the tail or the head.
   */
  public Bend createBend(GraphElement e, BendList bends, double x, double y, Bend ref, int dir) {
    return bends.insert(new Bend(x, y), ref, dir);
  }

  public void moveBend(GraphElement e, BendList bends, Bend bend, double x, double y) {
    bend.setLocation(x, y);
  }

  public Bend findBendAt(GraphElement e, BendList bends, double x, double y) {
    return bends.bendAt(x, y);
  }

  public int countBends(GraphElement e) {
    return 0;
  }
}
