package app.graph.ui;

/** Two elements that keep the segment between them straight while a drag moves them. */
class MovePair {
  private final MovableElement first, second;

  MovePair(MovableElement first, MovableElement second) {
    this.first = first;
    this.second = second;
  }

  MovableElement getFirst() { return first; }
  MovableElement getSecond() { return second; }

  /** Moves both elements by the offset from their start locations, masked by each one's axes. */
  void move(double dx, double dy) {
    first.moveTo(first.movedLocation(dx, dy));
    second.moveTo(second.movedLocation(dx, dy));
  }
}
