package app.graph.ui;

import java.awt.font.FontRenderContext;

final class DefaultBoundsHandlers {
  private DefaultBoundsHandlers() {
  }

  /** The base sizing; it must not be a NodeBoundsUpdater, which calls it. */
  static BoundsHandler handler = new BoundsHandler() {
    public void updateBounds(NodeView view, FontRenderContext frc) {
      throw new UnsupportedOperationException("SKELETON");
    }

    public boolean containsPoint(NodeView view, double x, double y) {
      throw new UnsupportedOperationException("SKELETON");
    }
  };
}
