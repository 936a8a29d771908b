/*
 * Drives the orthogonal edge editing mode with synthetic mouse events on a canvas and checks the
 * resulting edge paths. Node a is 40 by 40 at the origin, centred at (20, 20). Each test adds a
 * node b 200 to the right through edge(), and path() flattens an edge into source point, bends and
 * target point for exact comparison. The mode is installed once per test instance, after the
 * canvas field is set, so dispatched events reach it. The last tests call simplifyPath and
 * simplifyTail directly.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

import app.base.Edge;
import app.geom.Position;

public class OrthogonalEdgeEditModeTest {
  private final ViewGraph graph = new ViewGraph();
  private final app.reflect.Node a = graph.createNode(new NodeDescriptor(0, 0, 40, 40, "a"));
  private final MapCanvas canvas = new MapCanvas(graph);
  private final OrthogonalEdgeEditMode mode = new OrthogonalEdgeEditMode();
  { mode.install(canvas); }

  /** a at (0,0) and b at (200, by), both 40 wide; the edge runs between their centres. */
  private Edge edge(double by, double... bends) {
    app.reflect.Node b = graph.createNode(new NodeDescriptor(200, by, 40, 40, "b"));
    return (Edge) graph.createEdge(a, b, new EdgeDescriptor(bends));
  }

  private void mouse(int id, int x, int y, int mods) {
    // The left button counts as held for presses and drags but not on release, when it has just
    // gone up.
    int down = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    canvas.dispatchEvent(new MouseEvent(canvas, id, 0, mods | down, x, y, 1, false, MouseEvent.BUTTON1));
  }

  private void press(int x, int y) { mouse(MouseEvent.MOUSE_PRESSED, x, y, 0); }
  private void drag(int x, int y) { mouse(MouseEvent.MOUSE_DRAGGED, x, y, 0); }
  private void release(int x, int y) { mouse(MouseEvent.MOUSE_RELEASED, x, y, 0); }

  /** The path as x, y pairs: source point, bends, target point. */
  private double[] path(Edge e) {
    EdgePath p = graph.getRealizer(e);
    // Two slots per bend plus four for the end points, so an edge with two bends gives 8 values.
    double[] got = new double[2 * p.bendCount() + 4];
    Position s = graph.getSourcePointAbs(e), t = graph.getTargetPointAbs(e);
    got[0] = s.x;
    got[1] = s.y;
    for (int i = 0; i < p.bendCount(); i++) {
      got[2 * i + 2] = p.getBend(i).getX();
      got[2 * i + 3] = p.getBend(i).getY();
    }
    got[got.length - 2] = t.x;
    got[got.length - 1] = t.y;
    return got;
  }

  private void assertPath(Edge e, double... xy) { assertArrayEquals(xy, path(e), 1e-9); }

  /** Every segment is horizontal or vertical. */
  private void assertOrthogonal(Edge e) {
    double[] p = path(e);
    // Each point must share its x or its y with the point before it.
    for (int i = 2; i < p.length; i += 2) assertTrue(p[i] == p[i - 2] || p[i + 1] == p[i - 1]);
  }

  @Test
  public void draggingAStraightEdgeMakesAJogWhoseMiddleFollowsThePointer() {
    Edge e = edge(0);
    press(120, 20);
    assertTrue(mode.isEditing());
    drag(120, 60);
    release(120, 60);
    // The press on the straight edge at y 20 starts an edit. Dragging down to 60 bends it into a
    // jog whose middle segment runs at the pointer's y from x 70 to 170, the middle half of the
    // 200-wide span, while both ports stay at y 20.
    assertPath(e, 20, 20, 70, 20, 70, 60, 170, 60, 170, 20, 220, 20);
    assertFalse(mode.isEditing());
  }

  @Test
  public void withoutKeepStraightBothEndsMoveAlongTheirNodes() {
    Edge e = edge(0);
    mode.setKeepStraight(false);
    press(120, 20);
    drag(120, 30);
    // Without keep-straight the edge stays straight and both ports slide down with the pointer
    // until they reach y 40, the bottom border of a and b.
    assertPath(e, 20, 30, 220, 30);
    drag(120, 90);
    release(120, 90);
    assertPath(e, 20, 40, 220, 40);
  }

  @Test
  public void aDraggedSegmentMovesAcrossItselfAndSnapsUnlessTheHitModifierIsHeldAndNewBendsKeepItOrthogonal() {
    Edge e = edge(200, 120, 20, 120, 220);
    // Nodes c and d are centred at x 155, the x the dragged vertical segment snaps to.
    app.reflect.Node c = graph.createNode(new NodeDescriptor(135, 300, 40, 40, "c"));
    graph.createEdge(c, graph.createNode(new NodeDescriptor(135, 400, 40, 40, "d")));
    press(120, 120);
    // With Ctrl held, the segment follows the pointer to x 150 without snapping; the plain drag to
    // the same spot lands on 155.
    mouse(MouseEvent.MOUSE_DRAGGED, 150, 125, InputEvent.CTRL_DOWN_MASK);
    assertPath(e, 20, 20, 150, 20, 150, 220, 220, 220);
    drag(150, 125);
    release(150, 125);
    assertPath(e, 20, 20, 155, 20, 155, 220, 220, 220);

    press(80, 20);
    drag(80, 60);
    assertOrthogonal(e);
    release(80, 60);
    // Dragging the first segment from (80, 20) adds a bend at the press x, so the source port
    // keeps y 20 while the rest of the segment moves to y 60.
    assertPath(e, 20, 20, 80, 20, 80, 60, 155, 60, 155, 220, 220, 220);
    mouse(MouseEvent.MOUSE_PRESSED, 190, 220, InputEvent.SHIFT_DOWN_MASK);
    drag(190, 260);
    assertOrthogonal(e);
    release(190, 260);
    // The Shift press on the last segment works the same way: new bends at x 190 keep the target
    // port at (220, 220), and the part toward x 155 moves to y 260.
    assertPath(e, 20, 20, 80, 20, 80, 60, 155, 60, 155, 260, 190, 260, 190, 220, 220, 220);
  }

  @Test
  public void aDraggedBendTakesItsNeighboursAlongAndKeepsThePortInItsNode() {
    Edge e = edge(200, 120, 20, 120, 220);
    press(121, 21);
    // A press within a pixel of the bend at (120, 20) selects that bend.
    assertTrue(graph.getRealizer(e).getBend(0).isSelected());
    drag(141, 31);
    // The bend moves by (20, 10) to (140, 30). The source port follows to y 30 and the next bend
    // to x 140, so both segments stay straight.
    assertPath(e, 20, 30, 140, 30, 140, 220, 220, 220);
    drag(141, 91);
    // The bend would reach y 90, but the source port stops at a's bottom border, y 40, and the
    // bend keeps level with it.
    assertPath(e, 20, 40, 140, 40, 140, 220, 220, 220);
    mode.cancelEditing();
    assertFalse(mode.isEditing());
    // Cancelling ends the edit but keeps the path as dragged.
    assertPath(e, 20, 40, 140, 40, 140, 220, 220, 220);
  }

  @Test
  public void aPressedBendThatSimplifyDropsLetsTheSegmentUnderThePressMove() {
    // The bend at (180, 220) lies on the straight run from (150, 220) to (220, 220), so simplify
    // drops it. The press at that point then grabs the whole segment, which moves to y 260 with a
    // new bend that keeps the target port in place.
    Edge e = edge(200, 150, 20, 150, 220, 180, 220);
    press(180, 220);
    drag(180, 260);
    release(180, 260);
    assertPath(e, 20, 20, 150, 20, 150, 260, 220, 260, 220, 220);

    // Here the middle bend (100, 120) lies on a vertical run, so pressing it moves the whole
    // vertical segment to x 60.
    Edge f = edge(200, 100, 20, 100, 120, 100, 220);
    press(100, 120);
    drag(60, 120);
    release(60, 120);
    assertPath(f, 20, 20, 60, 20, 60, 220, 220, 220);
  }

  @Test
  public void releaseDropsUndraggedBendsAndWithDraggingAbsorbsBendsInsideTheEndNode() {
    Edge e = edge(0);
    press(120, 20);
    // A press and release without a drag leaves the straight edge as it was.
    release(120, 20);
    assertPath(e, 20, 20, 220, 20);

    Edge f = edge(200, 120, 20, 120, 220);
    mode.setDragging(true);
    press(120, 20);
    // With dragging on, the bend dragged to (30, 20) lands inside a, which spans x 0 to 40, so it
    // is absorbed into the source port.
    drag(30, 20);
    release(30, 20);
    assertPath(f, 30, 20, 30, 220, 220, 220);
  }

  @Test
  public void aPressOnEmptySpaceStartsNoEditAndHandsBackToTheParent() {
    edge(0);
    int[] parentPresses = {0};
    // The parent counts its own left presses, and setChild hands events to the mode first.
    BaseEditMode parent = new BaseEditMode(canvas) {
      public void mousePressedLeft(double x, double y) { parentPresses[0]++; }
    };
    parent.setChild(mode);
    parent.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 500, 500, 1, false, MouseEvent.BUTTON1));
    assertFalse(mode.isEditing());
    // The press on empty space starts no edit and returns control to the parent, so the next press
    // is handled by the parent even though it lands on the edge.
    assertEquals(0, parentPresses[0]);
    parent.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 120, 20, 1, false, MouseEvent.BUTTON1));
    assertEquals(1, parentPresses[0]);
  }

  @Test
  public void showingAnotherGraphEndsTheEdit() {
    edge(0);
    press(120, 20);
    // Setting another graph on the canvas ends the edit in progress.
    canvas.setGraph(new GraphModel());
    assertFalse(mode.isEditing());
  }

  @Test
  public void simplifyPathRemovesNaNAndCollinearBendsAndSquaresTheRest() {
    // Builds a path with a NaN bend, a bend at (60, 20) on the straight run to (100, 20), and a
    // NaN source point.
    Edge e = edge(200, 60, 20, Double.NaN, 5, 100, 20, 100, 220);
    graph.getRealizer(e).setSourcePoint(new Position(Double.NaN, 0));
    // Both bends go, the source point returns to a's centre (20, 20), and the call reports true.
    assertTrue(OrthogonalEdgeEditMode.simplifyPath(graph.getRealizer(e)));
    assertPath(e, 20, 20, 100, 20, 100, 220, 220, 220);

    // A bend one unit off the line is squared to (100, 20).
    Edge g = edge(200, 100, 21, 100, 220);
    OrthogonalEdgeEditMode.simplifyPath(graph.getRealizer(g));
    assertPath(g, 20, 20, 100, 20, 100, 220, 220, 220);
  }

  @Test
  public void simplifyPathDropsShortFinalSegmentsAndBendsASelfLoop() {
    Edge e = edge(0, 100, 20, 100, 60, 219, 60, 219, 21);
    OrthogonalEdgeEditMode.simplifyPath(graph.getRealizer(e));
    // The last bends at x 219 move onto the target x 220, and the one-unit segment into the target
    // point is dropped, leaving a vertical run into b.
    assertPath(e, 20, 20, 100, 20, 100, 60, 220, 60, 220, 20);

    Edge loop = (Edge) graph.createEdge(a, a, new EdgeDescriptor());
    graph.getRealizer(loop).setSourcePoint(new Position(-10, -10));
    // For a self loop whose source point lies outside a, simplify makes a path from (10, 10)
    // through one bend at (10, 20) to a's centre, and reports false.
    assertFalse(OrthogonalEdgeEditMode.simplifyPath(graph.getRealizer(loop)));
    assertPath(loop, 10, 10, 10, 20, 20, 20);
  }

  @Test
  public void simplifyTailRemovesCoincidentBends() {
    Edge e = edge(0, 60, 20, 60, 20, 220, 20);
    // The doubled bend and the bend on the target point both go, and the call returns 3 for the
    // argument 5 here.
    assertEquals(3, OrthogonalEdgeEditMode.simplifyTail(graph.getRealizer(e), 5));
    assertPath(e, 20, 20, 60, 20, 220, 20);
  }
}
