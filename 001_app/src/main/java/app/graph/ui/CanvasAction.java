package app.graph.ui;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

import app.graph.ui.hierarchy.HierarchyManager;

public abstract class CanvasAction extends AbstractAction {
  private final MapCanvas canvas;

  protected CanvasAction(String name, MapCanvas canvas) {
    super(name);
    this.canvas = canvas;
  }

  /** The fixed canvas, or the one the event source belongs to when it is null. */
  protected MapCanvas getCanvas(ActionEvent e) {
    throw new UnsupportedOperationException("SKELETON");
  }

  /** Null when the graph has no grouping support. */
  protected HierarchyManager getHierarchy(GraphModel graph) {
    throw new UnsupportedOperationException("SKELETON");
  }

  protected boolean shouldRestoreSelection() { return true; }
}
