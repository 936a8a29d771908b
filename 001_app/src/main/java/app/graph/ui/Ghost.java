package app.graph.ui;

public class Ghost extends Coords {
  public Ghost(Coords original) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
