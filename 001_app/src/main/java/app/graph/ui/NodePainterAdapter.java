package app.graph.ui;

import java.awt.Graphics2D;

import app.geom.Region;

abstract class NodePainterAdapter {
  protected Region wrap(PaintedNode node, Painter painter) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public abstract Region wrapPainter(PaintedNode node);
  public abstract Region wrapHighlightPainter(PaintedNode node);
  public abstract void paintNode(PaintedNode node, Graphics2D g, double w, double h, double tx, double ty);
  public abstract void paintHighlight(PaintedNode node, Graphics2D g, double w, double h, double tx, double ty);
}
