package app.graph.ui;

import java.awt.geom.Point2D;
import javax.swing.JComponent;

import app.graph.animation.Target;

public class MapCanvas extends JComponent implements CanvasView, Target {
  GraphModel graph;
  private double zoom = 1;

  public GraphModel getGraph() { return graph; }

  public Point2D getViewCenter() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public double getZoom() { return zoom; }

  public void setZoom(double zoom) {
    double old = this.zoom;
    this.zoom = zoom;
    firePropertyChange("Zoom", old, zoom);
  }

  public Point2D getCenter() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setCenter(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void updateView() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public HitResult pick(double x, double y, int layer, boolean all) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public double toWorldX(int x) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public double toWorldY(int y) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
