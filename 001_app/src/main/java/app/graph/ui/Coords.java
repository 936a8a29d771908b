package app.graph.ui;

public class Coords {
  public double getX(GraphNode node) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public double getY(GraphNode node) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
