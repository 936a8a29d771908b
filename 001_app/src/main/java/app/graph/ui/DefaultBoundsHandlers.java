package app.graph.ui;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

final class DefaultBoundsHandlers {
  private static final Font LABEL_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
  private static final double PAD = 8;

  private DefaultBoundsHandlers() {
  }

  /** The base sizing: a node grows to hold its label. It must not be a NodeBoundsUpdater, which calls it. */
  static BoundsHandler handler = new BoundsHandler() {
    public void updateBounds(NodeView view, FontRenderContext frc) {
      if (view.labelText == null) return;
      Rectangle2D text = LABEL_FONT.getStringBounds(view.labelText, frc);
      view.setSize(Math.max(view.width, text.getWidth() + PAD), Math.max(view.height, text.getHeight() + PAD));
    }

    public boolean containsPoint(NodeView view, double x, double y) { return view.contains(x, y); }
  };
}
