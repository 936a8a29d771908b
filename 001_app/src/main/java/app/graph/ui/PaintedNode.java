/*
 * A NodeShape subtype that the node painters take as input.
 */
package app.graph.ui;

public interface PaintedNode extends NodeShape {
}
