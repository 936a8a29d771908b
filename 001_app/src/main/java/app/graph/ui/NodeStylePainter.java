/*
 * Supplies painters for a node and its highlight, and paints either one at a given size and
 * offset.
 */
package app.graph.ui;

import java.awt.Graphics2D;

interface NodeStylePainter {
  Painter getPainter(PaintedNode node);
  Painter getHighlightPainter(PaintedNode node);
  void paintNode(PaintedNode node, Graphics2D g, double w, double h, double tx, double ty);
  void paintHighlight(PaintedNode node, Graphics2D g, double w, double h, double tx, double ty);
}
