package app.graph.ui;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/** A panel showing a canvas. */
public class EditorPanel extends JPanel {
  final MapCanvas canvas;

  public EditorPanel(MapCanvas canvas) {
    super(new BorderLayout());
    this.canvas = canvas;
    add(canvas);
  }

  /** Lays the panel out again and, with repaint set, redraws the canvas. */
  public void updateState(boolean repaint) {
    revalidate();
    if (repaint) canvas.updateView();
  }
}
