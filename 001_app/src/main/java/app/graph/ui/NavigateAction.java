/*
 * Swing action that moves a view's center by one scroll step in a fixed direction each time it
 * fires. It fires on a normal action event or on ticks of its own timer, which repeats every 30 ms
 * after a 300 ms initial delay. The step comes from the shared synchronizer, and is divided by the
 * view's zoom when the synchronizer measures steps in view units.
 */
package app.graph.ui;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.Timer;

class NavigateAction extends AbstractAction
{
  final Timer repeatTimer;
  private final byte direction;
  private final ZoomSynchronizer synchronizer;

  public NavigateAction(final ZoomSynchronizer synchronizer, final byte direction, final Icon icon)
  {
    this.synchronizer = synchronizer;
    this.direction = direction;

    if (icon != null) {
      this.putValue(Action.SMALL_ICON, icon);
    }

    // 1 = up, 4 = right, 8 = left, any other value = down
    switch (direction) {
      case 1:
        this.putValue(Action.SHORT_DESCRIPTION, "Navigate Up");
        break;
      case 4:
        this.putValue(Action.SHORT_DESCRIPTION, "Navigate Right");
        break;
      default:
        this.putValue(Action.SHORT_DESCRIPTION, "Navigate Down");
        break;
      case 8:
        this.putValue(Action.SHORT_DESCRIPTION, "Navigate Left");
    }

    // The timer uses this action as its listener, so each tick runs actionPerformed; this class
    // never starts or stops it.
    repeatTimer = new Timer(30, this);
    repeatTimer.setRepeats(true);
    repeatTimer.setInitialDelay(300);
  }

  public void actionPerformed(ActionEvent ev)
  {
    Point2D worldPosition = synchronizer.view.getCenter();
    double step = synchronizer.getScrollStep();
    double xStep, yStep;

    switch (direction) {
      case 1:
        xStep = 0.0d;
        yStep = -step;
        break;
      case 4:
        xStep = step;
        yStep = 0.0d;
        break;
      // The order of the labels has no effect; any byte other than 1, 4 or 8 moves down.
      default:
        xStep = 0.0d;
        yStep = step;
        break;
      case 8:
        xStep = -step;
        yStep = 0.0d;
    }

    // Example: a step of 20 at zoom 2 moves the center by 10 world units.
    if (ZoomSynchronizer.isStepInViewUnits(synchronizer)) {
      xStep = xStep / synchronizer.view.getZoom();
      yStep = yStep / synchronizer.view.getZoom();
    }

    synchronizer.view.setCenter(worldPosition.getX() + xStep, worldPosition.getY() + yStep);
    synchronizer.view.updateView();
  }

  public byte getDirection()
  {
    return direction;
  }

  public Timer getTimer()
  {
    return repeatTimer;
  }
}
