package app.graph.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import app.graph.ui.hierarchy.HierarchyManager;

public abstract class CanvasAction extends AbstractAction {
  private final MapCanvas canvas;

  protected CanvasAction(String name, MapCanvas canvas) {
    super(name);
    this.canvas = canvas;
  }

  /** The fixed canvas, or the one the event source belongs to when it is null. */
  protected MapCanvas getCanvas(ActionEvent e) {
    return canvas != null ? canvas : canvasOf(e.getSource());
  }

  /** The canvas that source is or lies in; null if none. */
  static MapCanvas canvasOf(Object source) {
    if (source instanceof MapCanvas) return (MapCanvas) source;
    return source instanceof Component
        ? (MapCanvas) SwingUtilities.getAncestorOfClass(MapCanvas.class, (Component) source) : null;
  }

  /** Null when the graph has no grouping support. */
  protected HierarchyManager getHierarchy(GraphModel graph) { return graph.getHierarchyManager(); }

  protected boolean shouldRestoreSelection() { return true; }
}
