/*
 * Keeps an enabled flag and an active flag for an edit handle, and notifies Swing change listeners
 * only when activate or deactivate actually flips the active flag. Changing the enabled flag sends
 * no event.
 */
package app.graph.ui;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ChangeNotifier implements EditHandle {
  private boolean enabled = true;
  private boolean active;
  private ArrayList listeners;

  public ChangeNotifier() { listeners = new ArrayList(); }

  public boolean getEnabled() { return enabled; }
  public void setEnabled(boolean on) { enabled = on; }
  public boolean isEnabled() { return enabled; }

  public boolean isActive() { return active; }
  public void activate() { if (!active) { active = true; fireStateChanged(); } }
  public void deactivate() { if (active) { active = false; fireStateChanged(); } }

  protected void fireStateChanged() {
    if (!listeners.isEmpty()) {
    ChangeEvent ev = new ChangeEvent(this);
      ChangeListener[] handlers = new ChangeListener[listeners.size()];
      listeners.toArray(handlers);
      // Handlers are called from a snapshot array, last-registered first, so a handler that adds
      // or removes listeners does not disturb this loop.
      for (int i = handlers.length-1; i >= 0; i--) {
        handlers[i].stateChanged(ev);
      }
    }
  }
    
  public void addChangeListener(ChangeListener l) { listeners.add(l); }
  public void removeChangeListener(ChangeListener l) { listeners.remove(l); }
}
