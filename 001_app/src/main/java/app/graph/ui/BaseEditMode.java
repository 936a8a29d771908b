package app.graph.ui;

import java.awt.event.MouseEvent;
import javax.swing.event.MouseInputAdapter;

public class BaseEditMode extends MouseInputAdapter {
  protected CanvasView view;
  protected MouseEvent lastPressEvent, lastDragEvent, lastReleaseEvent;
  private boolean editing;

  public BaseEditMode() {
  }

  public BaseEditMode(CanvasView view) { this.view = view; }

  public GraphModel getGraph() { return view.getGraph(); }

  public HitInfo findHit(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isEditing() { return editing; }
  public void setEditing(boolean editing) { this.editing = editing; }

  /** Hands control back to the mode that started this one. */
  public void reactivateParent() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void mousePressedLeft(double x, double y) {
  }

  public void mouseDraggedLeft(double x, double y) {
  }

  public void mouseReleasedLeft(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void mouseReleasedRight(double x, double y) {
  }

  /** Grid rounding of a world coordinate. */
  public double adjustX(double x) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public double adjustY(double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isModifierDown(MouseEvent e) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
