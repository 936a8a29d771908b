/*
 * Resets the orthogonal edge edit mode's editing when a property change named "Graph2D" arrives,
 * and ignores every other property.
 */
package app.graph.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ViewPropertyListener implements PropertyChangeListener {
  private final OrthogonalEdgeEditMode mode;

  ViewPropertyListener(OrthogonalEdgeEditMode mode) { this.mode = mode; }

  public void propertyChange(PropertyChangeEvent evt) {
    if ("Graph2D".equals(evt.getPropertyName())) OrthogonalEdgeEditMode.resetEditingOf(mode);
  }
}
