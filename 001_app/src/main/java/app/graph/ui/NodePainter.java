package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/*
 * Paints its own graph with a default renderer; the bounds are the
 * bounding box of that graph.
 */
class NodePainter implements Drawable
{
  ViewGraph graph;
  GraphRenderer painter;
private final GraphPreview outer;
NodePainter(GraphPreview outer)
{
	this.outer = outer;
	// Each painter owns a fresh graph, so getBounds follows that graph.
	graph = new ViewGraph();
	  painter=new DefaultGraphRenderer();
}
  public void paint(Graphics2D g)
  {
    painter.paint(g,graph);
  }

  public Rectangle getBounds()
  {
    return graph.getBoundingBox();
  }
}
