/*
 * Checks canvas helpers: auto-sizing and hit testing of node views, preview and delegated
 * painting, the page-setup action, and how commands, mouse releases and change notifications reach
 * their targets. Each test builds its objects directly and asserts on sizes, pixels or recorded
 * calls, never on a live window.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import org.junit.Test;

public class CanvasHelpersTest {
  /**
   * Builds a 50 by 50 view in the given mode with an inner node of the given size, marks its
   * bounds dirty and runs one update; the assertion shows that the update clears the dirty flag.
   */
  private static AutoSizeNodeView autoSized(int mode, double innerW, double innerH) {
    AutoSizeNodeView view = new AutoSizeNodeView();
    view.setSize(50, 50);
    view.autoSizeMode = mode;
    view.innerNode = new GraphNode();
    view.innerNode.setSize(innerW, innerH);
    view.boundsDirty = true;
    new NodeBoundsUpdater().updateBounds(view, new FontRenderContext(null, false, false));
    assertFalse(view.boundsDirty);
    return view;
  }

  private static void assertSize(GraphNode n, double w, double h) {
    assertEquals(w, n.getWidth(), 0);
    assertEquals(h, n.getHeight(), 0);
  }

  @Test
  public void autoSizeGrowsToTheInnerNodeByModeAndNeverShrinks() {
    // From 50 by 50, mode 1 takes only the inner width (80) and mode 2 only the height (90). In
    // mode 3 the width grows to 80, but the 30-high inner node leaves the height at 50. Mode 4
    // changes neither.
    assertSize(autoSized(1, 80, 90), 80, 50);
    assertSize(autoSized(2, 80, 90), 50, 90);
    assertSize(autoSized(3, 80, 30), 80, 50);
    assertSize(autoSized(4, 80, 90), 50, 50);
    // A label alone, with no inner node, grows a 5 by 5 view past 40 by 10.
    AutoSizeNodeView labelled = new AutoSizeNodeView();
    labelled.setSize(5, 5);
    labelled.setLabelText("a long label");
    new NodeBoundsUpdater().updateBounds(labelled, new FontRenderContext(null, false, false));
    assertTrue(labelled.getWidth() > 40 && labelled.getHeight() > 10);
  }

  @Test
  public void hitTestsGoThroughTheShapeAndBoundsFollowTheNode() {
    NodeView view = new NodeView() {
      public NodeShape getShape() {
        GraphNode left = new GraphNode();
        left.setSize(10, 30);
        return left;
      }
    };
    NodeBoundsUpdater updater = new NodeBoundsUpdater();
    // The shape is a 10 by 30 node, so (5,5) lies inside it and (30,5) is 20 past its right edge.
    assertTrue(updater.containsPoint(view, 5, 5));
    assertFalse(updater.containsPoint(view, 30, 5));

    // The bounds object is made before the resize, yet it reports 70 by 20, so it reads the view's
    // size at the time it is asked.
    NodeBounds bounds = new NodeBounds(view);
    view.setSize(70, 20);
    assertEquals(new Rectangle2D.Double(0, 0, 70, 20), bounds.getBounds2D());
  }

  @Test
  public void previewPaintsItsGraphAndPaintingIsDelegated() {
    NodePainter preview = new NodePainter(null);
    preview.graph.createNode(new NodeDescriptor(10, 10, 20, 20, null));
    assertEquals(new java.awt.Rectangle(10, 10, 20, 20), preview.getBounds());
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    preview.paint(image.createGraphics());
    // An unpainted ARGB pixel stays 0; (5,5) is outside the node box 10..30 and (20,20) is inside
    // it.
    assertEquals(0, image.getRGB(5, 5));
    assertNotEquals(0, image.getRGB(20, 20));

    List<String> calls = new ArrayList<>();
    // The painter and both style calls write their arguments into calls, so the final list shows
    // which call reached the style and with which values.
    Painter painter = (g, x, y, w, h) -> calls.add(x + "," + y + "," + w + "," + h);
    DelegatingPainter delegating = new DelegatingPainter(new NodeStylePainter() {
      public Painter getPainter(PaintedNode n) { return painter; }
      public Painter getHighlightPainter(PaintedNode n) { return null; }
      public void paintNode(PaintedNode n, Graphics2D g, double w, double h, double tx, double ty) { calls.add("node " + w); }
      public void paintHighlight(PaintedNode n, Graphics2D g, double w, double h, double tx, double ty) { calls.add("high " + h); }
    });
    GraphNode node = preview.graph.getGraphNode(preview.graph.getNodes().get(0));
    app.geom.Region region = delegating.wrapPainter(node);
    assertTrue(region.contains(15, 15));
    // The wrapped painter receives the node box 10,10,20,20, while painting the highlight wrapper
    // around a null painter adds nothing to calls.
    region.paint(null);
    delegating.wrapHighlightPainter(node).paint(null);
    delegating.paintNode(node, null, 3, 4, 0, 0);
    delegating.paintHighlight(node, null, 3, 4, 0, 0);
    assertEquals(List.of("10,10,20,20", "node 3.0", "high 4.0"), calls);
  }

  @Test
  public void pageSetupOpensThePageDialog() {
    PrintController controller = new PrintController(new MapCanvas());
    try {
      // Only a HeadlessException proves the dialog was requested, so the test expects to run
      // without a display.
      controller.createPageSetupAction().actionPerformed(null);
      fail("the page dialog was not asked for");
    } catch (HeadlessException expected) {
    }
  }

  @Test
  public void commandsListenersAndNotifiersReachTheirTargets() {
    MapCanvas canvas = new MapCanvas();
    GraphEditor editor = new GraphEditor(canvas);
    List<Object> seen = new ArrayList<>();
    editor.actions.put((byte) 1, new AbstractAction() {
      public void actionPerformed(ActionEvent e) { seen.add(e.getSource()); }
    });
    // The action under key 1 records its event source; the command arrives with "menu" as its
    // source, but the action sees the canvas.
    new CommandAction(editor, "run").actionPerformed(new ActionEvent("menu", 0, null));
    assertEquals(List.of(canvas), seen);

    EditorPanel panel = new EditorPanel(canvas) {
      public void updateState(boolean on) { seen.add(on); }
    };
    // A release at (1,1) with one click must end in updateState(true), the second entry recorded.
    new CanvasMouseListener(panel, canvas).mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
    assertEquals(true, seen.get(1));

    ChangeNotifier notifier = new ChangeNotifier() {};
    notifier.addChangeListener(e -> seen.add(e.getSource()));
    // These three calls give only two change events, both sourced at the notifier.
    notifier.activate();
    notifier.activate();
    notifier.deactivate();
    assertEquals(List.of(canvas, true, notifier, notifier), seen);
  }
}
