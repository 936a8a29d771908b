/*
 * A rectangle whose position and size are read live from a GraphNode on each call. setRect is
 * ignored, it never reports empty, outcode always gives 0, and the intersection and union methods
 * return null.
 */
package app.graph.ui;

import java.awt.geom.Rectangle2D;

final class NodeBounds extends Rectangle2D {
  private final GraphNode node;
  protected NodeBounds(GraphNode node) { this.node = node; }

  public Rectangle2D createIntersection(Rectangle2D r) { return null; }
  public Rectangle2D createUnion(Rectangle2D r) { return null; }
  public int outcode(double x, double y) { return 0; }
  public void setRect(double x, double y, double w, double h) {}

  public double getHeight() { return node.getHeight(); }
  public double getWidth() { return node.getWidth(); }
  public double getX() { return node.getX(); }
  public double getY() { return node.getY(); }
  public boolean isEmpty() { return false; }
}
