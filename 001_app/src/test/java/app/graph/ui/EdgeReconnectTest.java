/*
 * Tests splitting an edge at a node: pressing on an edge and releasing over a node makes the edge
 * end at that node and adds a new edge from the node to the old target. Where the split point
 * falls, which segment it is on and whether the handler is active decide how bends, slots, ports
 * and hierarchy data divide between the two halves. The split undoes as a single step.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import javax.swing.undo.UndoManager;

import org.junit.Test;

import app.geom.DPoint;
import app.graph.ui.hierarchy.InterEdgeManager;
import app.reflect.Edge;
import app.reflect.Node;

public class EdgeReconnectTest {
  private final GraphModel graph = new GraphModel();
  private final EdgeReconnectHandler handler = new EdgeReconnectHandler();
  // A and B 200 apart on y = 10, C below their middle, its box 90..130 x 80..120
  private final Node a = node(10, 10, 20), b = node(210, 10, 20), c = node(110, 100, 40);

  private Node node(double cx, double cy, double size) {
    Node n = graph.createNode();
    graph.getGraphNode(n).setSize(size, size);
    graph.setCenter(n, cx, cy);
    return n;
  }

  /**
   * Each bend is inserted with null and 1, which appends it; the paths below list the bends in the
   * order given.
   */
  private Edge edge(double... bends) {
    Edge e = graph.createEdge(a, b);
    for (int i = 0; i < bends.length; i += 2) graph.getEdgeTool(e).bends.insert(new Bend(bends[i], bends[i + 1]), null, 1);
    return e;
  }

  /**
   * Writes the start point, the bends and the end point as x,y pairs, so a whole route compares as
   * one string.
   */
  private static String path(Graph g, Edge e) {
    StringBuilder s = new StringBuilder(g.getStartPoint(e).x + "," + g.getStartPoint(e).y);
    for (BendIterator it = g.getEdgeTool(e).getBendIterator(); it.hasNext(); it.next())
      s.append(' ').append(it.current().getX()).append(',').append(it.current().getY());
    return s.append(' ').append(g.getEndPoint(e).x).append(',').append(g.getEndPoint(e).y).toString();
  }

  /**
   * Assumes the split pair sits at indexes 0 and 1, and returns whichever of the two is not e.
   */
  private Edge other(Edge e) { return graph.getEdges().get(graph.getEdges().get(0) == e ? 1 : 0); }

  @Test
  public void pressOnEdgeAndReleaseOverNodeSplitsItThere() {
    Edge e = edge(60, 40, 160, 40);
    UndoManager undo = new UndoManager();
    graph.getUndoSupport().addUndoableEditListener(undo);
    ReconnectState state = handler.createState();
    state.view = new MapCanvas(graph);
    // (100,40) lies on the middle segment between the bends (60,40) and (160,40); the release
    // point (115,105) falls inside C's box.
    state.mousePressedLeft(100, 40);
    assertTrue(handler.isActive());
    state.mouseReleasedLeft(115, 105);
    assertFalse(handler.isActive());
    // split on the middle segment; the split point (100,40) lies outside C, so both halves meet C's centre
    assertSame(c, e.getTargetNode());
    Edge f = other(e);
    assertSame(c, f.getSourceNode());
    assertSame(b, f.getTargetNode());
    assertEquals("10.0,10.0 60.0,40.0 110.0,100.0", path(graph, e));
    assertEquals("110.0,100.0 160.0,40.0 210.0,10.0", path(graph, f));
    // One undo step restores the single edge, its target B and both bends.
    undo.undo();
    assertEquals(1, graph.getEdges().size());
    assertSame(b, e.getTargetNode());
    assertEquals("10.0,10.0 60.0,40.0 160.0,40.0 210.0,10.0", path(graph, e));
  }

  @Test
  public void pressOnAnEndOrPortOrDisabledStartsNothing() {
    Edge e = edge();
    MapCanvas canvas = new MapCanvas(graph);
    // The straight edge runs along y = 10. (15,10) is inside A's 0..20 box, so it counts as the
    // edge's end, and (100,50) is 40 off the line.
    assertSame(e, handler.getEdgeAt(canvas, new DPoint(100, 10)));
    assertNull(handler.getEdgeAt(canvas, new DPoint(15, 10)));
    assertNull(handler.getEdgeAt(canvas, new DPoint(100, 50)));
    // The port moves the target end 10 left of B's centre, to (200,10), and a press there is
    // refused as well.
    Port.setTargetPort(new Port(-10, 0), graph.getEdgeTool(e));
    assertNull(handler.getEdgeAt(canvas, new DPoint(200, 10)));
    handler.setEnabled(false);
    ReconnectState state = handler.createState();
    state.view = canvas;
    state.mousePressedLeft(100, 10);
    state.mouseReleasedLeft(110, 100);
    assertFalse(handler.isActive());
    assertEquals(1, graph.getEdges().size());
  }

  @Test
  public void splitOnFirstOrLastSegmentLeavesOneHalfWithoutBends() {
    Edge e = edge(60, 40, 160, 40);
    Tool tool = graph.getEdgeTool(e);
    // (30,20) is nearest the first segment, A to (60,40); (190,22) is nearest the last, (160,40)
    // to B.
    assertEquals(0, handler.findNearestSegment(tool, new DPoint(30, 20)));
    assertEquals(2, handler.findNearestSegment(tool, new DPoint(190, 22)));
    handler.reconnectEdge(graph, e, new DPoint(30, 20), c);
    // A split on the first segment hands every bend to the new half. A split on the last segment
    // leaves the bends on the original, as g and its partner at index 3 show.
    assertEquals("10.0,10.0 110.0,100.0", path(graph, e));
    assertEquals("110.0,100.0 60.0,40.0 160.0,40.0 210.0,10.0", path(graph, other(e)));
    Edge g = graph.connect(a, b, new EdgeTool());
    graph.getEdgeTool(g).bends.insert(new Bend(60, 40), null, 1);
    handler.reconnectEdge(graph, g, new DPoint(190, 22), c);
    assertEquals("10.0,10.0 60.0,40.0 110.0,100.0", path(graph, g));
    assertEquals("110.0,100.0 210.0,10.0", path(graph, graph.getEdges().get(3)));
  }

  @Test
  public void activeHandlerTurnsBendsInsideTheNodeIntoTheEndPoints() {
    // Both bends, (95,85) and (125,85), and the split point (110,86) lie inside C's box 90..130 x
    // 80..120.
    Edge e = edge(95, 85, 125, 85);
    handler.reconnectEdge(graph, e, new DPoint(110, 86), c);
    // inactive: the split point inside C becomes both ends, the bends stay
    assertEquals("10.0,10.0 95.0,85.0 110.0,85.0", path(graph, e));
    Edge g = graph.connect(a, b, new EdgeTool());
    graph.getEdgeTool(g).bends.insert(new Bend(95, 85), null, 1);
    graph.getEdgeTool(g).bends.insert(new Bend(125, 85), null, 1);
    // Once the handler is active, the bend inside C on each side of the split becomes that half's
    // end: (95,85) ends g and (125,85) starts the new edge.
    handler.setActive(true);
    handler.reconnectEdge(graph, g, new DPoint(110, 86), c);
    assertEquals("10.0,10.0 95.0,85.0", path(graph, g));
    assertEquals("125.0,85.0 210.0,10.0", path(graph, graph.getEdges().get(3)));
  }

  @Test
  public void slotStaysOnTheNearerHalf() {
    Edge e = edge();
    graph.getEdgeTool(e).addSlot(new Slot(0.75));
    // The slot at 0.75 of the 200-long route from x 10 to x 210 sits at x 160, past the split at
    // 100, so it moves to the new half and keeps its point.
    handler.reconnectEdge(graph, e, new DPoint(100, 10), c);
    assertEquals(0, graph.getEdgeTool(e).getAnchorCount());
    DPoint p = graph.getEdgeTool(other(e)).getSlot(0).getAnchor().getPoint();
    assertEquals("160.0,10.0", p.x + "," + p.y);
  }

  @Test
  public void interEdgesKeepTheirLogicalEndsAndTargetPort() {
    InterEdgeManager m = graph.interEdgeManager = new InterEdgeManager();
    Node inner = node(500, 500, 10);
    Edge e1 = edge(), e2 = edge(), e3 = edge();
    m.register(e1, inner, b); // target not folded
    m.register(e2, a, inner); // source not folded
    m.register(e3, inner, inner); // both folded
    m.getEdgeData(e3).setProperty("HierarchyManager.InterEdgeData.TARGET_PORT", "p");
    handler.reconnectEdge(graph, e1, new DPoint(100, 10), c);
    handler.reconnectEdge(graph, e2, new DPoint(100, 10), c);
    handler.reconnectEdge(graph, e3, new DPoint(100, 10), c);
    // Each original edge stays on the half that keeps its folded end. e1, folded at its source,
    // now ends at C, and its logical target follows. e2, folded at its target, now runs from C to
    // B.
    assertSame(c, m.getTargetNode(e1));
    assertSame(c, e1.getTargetNode());
    assertSame(c, m.getSourceNode(e2));
    assertSame(c, e2.getSourceNode());
    assertSame(b, e2.getTargetNode());
    assertSame(c, m.getTargetNode(e3));
    // Edges 3 to 5 are the new halves in split order, so index 5 belongs to e3; it takes over e3's
    // logical target and its target-port property.
    Edge n3 = graph.getEdges().get(5);
    assertSame(inner, m.getTargetNode(n3));
    assertSame(b, n3.getTargetNode());
    assertNull(m.getEdgeData(e3).getProperty("HierarchyManager.InterEdgeData.TARGET_PORT"));
    assertEquals("p", m.getEdgeData(n3).getProperty("HierarchyManager.InterEdgeData.TARGET_PORT"));
  }

  @Test
  public void dirtyRectRoundsOutwards() {
    GraphNode s = graph.getGraphNode(a), t = graph.getGraphNode(b);
    s.x = 1.2;
    s.y = 0.5;
    t.x = 40.1;
    t.y = 20.7;
    // Taking x,y as the corner of each 20-wide box, the union spans 1.2..60.1 by 0.5..40.7.
    // Flooring the start and raising the end to whole numbers gives 1,0 to 61,41, so the width is
    // 60 and the height 41.
    assertEquals(new Rectangle(1, 0, 60, 41), handler.getDirtyRect(graph.getEdgeTool(edge()), null));
  }
}
