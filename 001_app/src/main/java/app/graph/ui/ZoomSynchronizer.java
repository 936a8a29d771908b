package app.graph.ui;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps a canvas's zoom and a slider at 100 log10(zoom) in step, and navigates the canvas. */
public class ZoomSynchronizer implements ChangeListener {
  MapCanvas view;
  private final JSlider slider;
  double scrollStep = 20;
  boolean stepInViewUnits = true;
  private boolean updating;

  public ZoomSynchronizer(MapCanvas view, JSlider slider) {
    this.view = view;
    this.slider = slider;
    view.addPropertyChangeListener("Zoom", new ZoomSliderSync(this, slider));
    slider.addChangeListener(this);
  }

  /** Sets the canvas zoom from the slider, unless the slider is being set from the zoom. */
  public void stateChanged(ChangeEvent e) {
    if (updating) return;
    updating = true;
    view.setZoom(Math.pow(10, slider.getValue() / 100.0));
    view.updateView();
    updating = false;
  }

  /** A button that navigates once per click and repeatedly while held; 1 up, 4 right, 8 left, else down. */
  public JButton createNavigateButton(byte direction, String text) {
    NavigateAction action = new NavigateAction(this, direction, null);
    JButton button = new JButton(action);
    button.setText(text);
    button.getModel().addChangeListener(e -> {
      if (button.getModel().isPressed()) action.getTimer().start();
      else action.getTimer().stop();
    });
    return button;
  }

  double getScrollStep() { return scrollStep; }

  static boolean isStepInViewUnits(ZoomSynchronizer s) { return s.stepInViewUnits; }

  boolean isUpdating() { return updating; }
  void setUpdating(boolean updating) { this.updating = updating; }
}
