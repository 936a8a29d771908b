package app.graph.ui;

import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * A mouse listener on a canvas that turns presses, drags and releases into the left/right hooks,
 * in world coordinates. A mode may hand the canvas's events to a child mode until the child calls
 * reactivateParent.
 */
public class BaseEditMode extends MouseInputAdapter {
  protected CanvasView view;
  protected MouseEvent lastPressEvent, lastDragEvent, lastReleaseEvent;
  private boolean editing;
  double gridSize;
  private BaseEditMode parent, child;

  public BaseEditMode() {
  }

  public BaseEditMode(CanvasView view) { this.view = view; }

  /** Makes this mode listen to the canvas's mouse events. */
  public void install(MapCanvas canvas) {
    view = canvas;
    canvas.addMouseListener(this);
    canvas.addMouseMotionListener(this);
  }

  /** Passes the canvas's events to child until it calls reactivateParent. */
  public void setChild(BaseEditMode child) {
    child.parent = this;
    child.view = view;
    this.child = child;
  }

  public GraphModel getGraph() { return view.getGraph(); }

  /** What lies at the world point: bends of every edge count, selected or not. */
  public HitInfo findHit(double x, double y) { return new HitInfo(view.pick(x, y, 0, true)); }

  public boolean isEditing() { return editing; }
  public void setEditing(boolean editing) { this.editing = editing; }

  /** Hands control back to the mode that started this one. */
  public void reactivateParent() {
    if (parent != null && parent.child == this) parent.child = null;
  }

  public void mousePressed(MouseEvent e) {
    if (child != null) { child.mousePressed(e); return; }
    lastPressEvent = e;
    if (SwingUtilities.isLeftMouseButton(e)) mousePressedLeft(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
  }

  public void mouseDragged(MouseEvent e) {
    if (child != null) { child.mouseDragged(e); return; }
    lastDragEvent = e;
    if (SwingUtilities.isLeftMouseButton(e)) mouseDraggedLeft(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
  }

  public void mouseReleased(MouseEvent e) {
    if (child != null) { child.mouseReleased(e); return; }
    lastReleaseEvent = e;
    double x = view.toWorldX(e.getX()), y = view.toWorldY(e.getY());
    if (SwingUtilities.isLeftMouseButton(e)) mouseReleasedLeft(x, y);
    else if (SwingUtilities.isRightMouseButton(e)) mouseReleasedRight(x, y);
  }

  public void mousePressedLeft(double x, double y) {
  }

  public void mouseDraggedLeft(double x, double y) {
  }

  public void mouseReleasedLeft(double x, double y) {
  }

  public void mouseReleasedRight(double x, double y) {
  }

  /** World coordinates are rounded to a grid of this spacing; 0 turns the grid off. */
  public void setGridSize(double gridSize) { this.gridSize = gridSize; }

  /** Grid rounding of a world coordinate. */
  public double adjustX(double x) {
    return gridSize > 0 ? Math.round(x / gridSize) * gridSize : x;
  }

  public double adjustY(double y) { return adjustX(y); }

  /** Shift held: the edit modes insert new bends instead of moving existing ones. */
  public boolean isModifierDown(MouseEvent e) {
    return e != null && e.isShiftDown();
  }
}
