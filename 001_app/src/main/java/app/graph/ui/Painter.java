package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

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

  /**
   * Paints into the region that the given element covers.
   *
   * @param e The element whose region is painted into.
   * @param g The graphics context to paint on.
   */
  default void paint(GraphElement e, Graphics2D g)
  {
    Rectangle2D.Double r = new Rectangle2D.Double(0, 0, -1, -1);
    e.expandBounds(r);
    Rectangle b = r.getBounds();
    paint(g, b.x, b.y, b.width, b.height);
  }
}
