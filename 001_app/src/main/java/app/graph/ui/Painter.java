package app.graph.ui;

import java.awt.Graphics2D;

/**
 * Instances of this interface paint into a region of a graphics context.
 */
public interface Painter
{
  /**
   * Paints into the given graphics context.
   *
   * @param g The graphics context to paint on.
   * @param x The x-coordinate of the paintable region.
   * @param y The y-coordinate of the paintable region.
   * @param width The width of the paintable region.
   * @param height The height of the paintable region.
   */
  void paint(Graphics2D g, int x, int y, int width, int height);

  default void paint(GraphElement e, Graphics2D g) {
    java.awt.geom.Rectangle2D.Double r = new java.awt.geom.Rectangle2D.Double(0, 0, -1, -1);
    e.expandBounds(r);
    java.awt.Rectangle b = r.getBounds();
    paint(g, b.x, b.y, b.width, b.height);
  }
}
