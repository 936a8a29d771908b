/*
 * A package-internal strategy that sizes a node view and tests whether a point lies in it.
 */
package app.graph.ui;

import java.awt.font.FontRenderContext;

interface BoundsHandler {
  void updateBounds(NodeView view, FontRenderContext frc);
  boolean containsPoint(NodeView view, double x, double y);
}
