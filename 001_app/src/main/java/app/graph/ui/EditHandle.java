/*
 * A handle that can be enabled and activated, and that tells change listeners about changes.
 */
package app.graph.ui;

import javax.swing.event.ChangeListener;

public interface EditHandle {
  boolean isEnabled();
  void setEnabled(boolean on);
  boolean isActive();
  void activate();
  void deactivate();
  void addChangeListener(ChangeListener l);
  void removeChangeListener(ChangeListener l);
}
