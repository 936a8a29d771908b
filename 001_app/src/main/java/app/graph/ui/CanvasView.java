/*
 * What edit modes need from a canvas: screen-to-world conversion, zoom, the graph, hit picking at
 * world points and property change listeners.
 */
package app.graph.ui;

import java.beans.PropertyChangeListener;

public interface CanvasView {
  double toWorldX(int x);
  double toWorldY(int y);
  double getZoom();
  GraphModel getGraph();
  HitResult pick(double x, double y, int layer, boolean all);
  void addPropertyChangeListener(String name, PropertyChangeListener l);
  void removePropertyChangeListener(String name, PropertyChangeListener l);
}
