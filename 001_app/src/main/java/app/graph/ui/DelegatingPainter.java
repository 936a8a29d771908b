/*
 * Adapts a NodeStylePainter to NodePainterAdapter. Paint calls go straight to the painter, while
 * each region lookup fetches the node's normal or highlight painter and passes it with the node to
 * wrap.
 */
package app.graph.ui;

import java.awt.Graphics2D;

class DelegatingPainter extends NodePainterAdapter {

	private final NodeStylePainter painter;

	DelegatingPainter(NodeStylePainter painter) {
		this.painter = painter;
	}

	public app.geom.Region wrapPainter(final PaintedNode n) {
		return wrap(n, painter.getPainter(n));
	}

	public app.geom.Region wrapHighlightPainter(final PaintedNode n) {
		return wrap(n, painter.getHighlightPainter(n));
	}

	public void paintHighlight(final PaintedNode n, Graphics2D g2d, double w,
			double height, double transx, double transy) {
		painter.paintHighlight(n, g2d, w, height, transx, transy);
	}

	public void paintNode(PaintedNode n, Graphics2D g2d, double w, double height,
			double transx, double transy) {
		painter.paintNode(n, g2d, w, height, transx, transy);
	}

}
