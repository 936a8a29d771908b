/*
 * Checks navigation, zoom syncing, zoom animation and zoom tasks on a map canvas. A new canvas
 * starts at zoom 1, centred on (0, 0), and the synchronizer ties its zoom to a slider running from
 * -100 to 100. Navigate actions move the centre by a fixed step in the direction their byte code
 * selects. The animation blends start and target linearly, and the task sets the zoom on the
 * viewer's canvas. The last test captures repaint requests.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.RepaintManager;
import org.junit.Test;

public class ZoomNavigationTest {
  private final MapCanvas canvas = new MapCanvas();
  private final JSlider slider = new JSlider(-100, 100, 0);
  private final ZoomSynchronizer sync = new ZoomSynchronizer(canvas, slider);

  private void assertCenter(double x, double y) {
    assertEquals(x, canvas.getCenter().getX(), 1e-9);
    assertEquals(y, canvas.getCenter().getY(), 1e-9);
  }

  @Test
  public void navigatesByTheScrollStepInEachDirection() {
    // With world-unit steps each move is 20, whatever the zoom of 2.
    sync.stepInViewUnits = false;
    canvas.setZoom(2);
    // Code 1 moves up, 4 right, 2 down and 8 left.
    new NavigateAction(sync, (byte) 1, null).actionPerformed(null);
    assertCenter(0, -20);
    new NavigateAction(sync, (byte) 4, null).actionPerformed(null);
    assertCenter(20, -20);
    new NavigateAction(sync, (byte) 2, null).actionPerformed(null);
    assertCenter(20, 0);
    new NavigateAction(sync, (byte) 8, null).actionPerformed(null);
    assertCenter(0, 0);

    sync.stepInViewUnits = true;
    new NavigateAction(sync, (byte) 4, null).actionPerformed(null);
    // In view units the 20-unit step is divided by the zoom: 20 / 2 = 10.
    assertCenter(10, 0);
  }

  @Test
  public void theTimerNavigatesRepeatedly() throws Exception {
    NavigateAction action = new NavigateAction(sync, (byte) 4, null);
    action.getTimer().start();
    Thread.sleep(450);
    action.getTimer().stop();
    Thread.sleep(50);
    // At zoom 1 a step is 20, so an x of at least 40 shows the timer fired two or more times in
    // 450 ms.
    assertTrue(canvas.getCenter().getX() >= 40);
  }

  @Test
  public void theSliderFollowsTheZoomClampedAndWithoutFeedback() {
    canvas.setZoom(2);
    // The asserted values fit a slider value of 100 · log10(zoom), taken to a whole number and
    // clamped. Zoom 2 gives 30, and 1000 and 0.001 clamp to 100 and -100.
    assertEquals(30, slider.getValue());
    // Moving the slider to 30 does not feed back into the zoom, which stays exactly 2.
    assertEquals(2, canvas.getZoom(), 0);
    canvas.setZoom(1000);
    assertEquals(100, slider.getValue());
    canvas.setZoom(0.001);
    assertEquals(-100, slider.getValue());

    slider.setValue(100);
    // Slider 100 maps back to zoom 10.
    assertEquals(10, canvas.getZoom(), 1e-9);
  }

  @Test
  public void animationBlendsZoomAndCenterAndTheTaskSetsTheZoom() {
    ZoomAnimation animation = new ZoomAnimation(canvas, 3, new Point2D.Double(10, 20));
    animation.saveStart();
    animation.interpolate(0.25);
    // A quarter of the way from zoom 1 to 3 gives 1.5, and from (0, 0) to (10, 20) gives (2.5, 5).
    assertEquals(1.5, canvas.getZoom(), 1e-9);
    assertCenter(2.5, 5);

    MapViewer viewer = new MapViewer();
    viewer.canvas = canvas;
    new ZoomTask(viewer, 0.5).applyZoom();
    assertEquals(0.5, canvas.getZoom(), 1e-9);
  }

  @Test
  public void theTaskAndTheAnimationStepsRepaintTheCanvas() {
    List<JComponent> requests = new ArrayList<>();
    RepaintManager.setCurrentManager(new RepaintManager() {
      public void addDirtyRegion(JComponent c, int x, int y, int w, int h) { requests.add(c); }
    });
    try {
      MapCanvas shown = new MapCanvas();
      MapViewer viewer = new MapViewer();
      viewer.canvas = shown;
      // Building the canvas may queue repaints of its own, so the list is cleared first.
      requests.clear();
      new ZoomTask(viewer, 3).applyZoom();
      assertEquals(List.of(shown), requests);
      ZoomAnimation animation = new ZoomAnimation(shown, 3, new Point2D.Double(10, 20));
      animation.saveStart();
      animation.interpolate(0.5);
      // saveStart and one interpolate step add two more repaints of the same canvas.
      assertEquals(List.of(shown, shown, shown), requests);
    } finally {
      // Puts back default repaint handling for later tests.
      RepaintManager.setCurrentManager(null);
    }
  }
}
