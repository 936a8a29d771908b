package app.graph.ui;

/** An edge end: an offset (dx, dy) from the centre of its end node; without a node, from the origin. */
public class Coords {
  double dx, dy;

  public Coords() {
  }

  public Coords(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public double getX(GraphNode node) { return getAbsX(node); }
  public double getY(GraphNode node) { return getAbsY(node); }

  public double getAbsX(NodeShape s) { return (s == null ? 0 : s.getX() + s.getWidth() / 2) + dx; }
  public double getAbsY(NodeShape s) { return (s == null ? 0 : s.getY() + s.getHeight() / 2) + dy; }
}
