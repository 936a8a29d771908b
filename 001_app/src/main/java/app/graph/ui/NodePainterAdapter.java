/*
 * Base for adapters that turn a painter into a region covering a node's box, and that paint a node
 * or its highlight at a given size and offset. Subclasses supply the four abstract operations, and
 * wrap builds the region they can return.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import app.geom.Region;

abstract class NodePainterAdapter {
  /** The node's box as a region that paints with painter (nothing when it is null). */
  protected Region wrap(PaintedNode node, Painter painter) {
    Rectangle2D box = new Rectangle2D.Double(node.getX(), node.getY(), node.getWidth(), node.getHeight());
    // The painter gets the box rounded outward to whole pixels: x 10.4 with width 20.2 gives x 10
    // and width 21.
    Rectangle r = box.getBounds();
    return new Region(box, painter == null ? null : g -> painter.paint(g, r.x, r.y, r.width, r.height));
  }

  public abstract Region wrapPainter(PaintedNode node);
  public abstract Region wrapHighlightPainter(PaintedNode node);
  public abstract void paintNode(PaintedNode node, Graphics2D g, double w, double h, double tx, double ty);
  public abstract void paintHighlight(PaintedNode node, Graphics2D g, double w, double h, double tx, double ty);
}
