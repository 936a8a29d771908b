package app.graph.ui;

class MovePair {
  private final MovableElement first, second;

  MovePair(MovableElement first, MovableElement second) {
    this.first = first;
    this.second = second;
  }

  MovableElement getFirst() { return first; }
  MovableElement getSecond() { return second; }

  void move(double dx, double dy) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
