/*
 * Checks the graph view model's edge geometry, undo bracketing and clipping at node borders. Each
 * test gets a fresh graph with nodes a and b, 20 by 20, at x 0 and x 100, joined by an edge with
 * one bend at (50, 50). The first test moves a node and rewires the edge. The second wraps a
 * realizer backup, a bend removal and a node creation in one change, then undoes it. The third
 * hit-tests and paints an edge between two nodes.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.undo.UndoManager;
import org.junit.Test;

import app.base.Edge;
import app.base.GraphListener;
import app.geom.DPoint;
import app.geom.Position;

public class GraphModelTest {
  private final ViewGraph graph = new ViewGraph();
  private final app.reflect.Node a = graph.createNode(new NodeDescriptor(0, 0, 20, 20, "a"));
  private final app.reflect.Node b = graph.createNode(new NodeDescriptor(100, 0, 20, 20, "b"));
  private final Edge edge = (Edge) graph.createEdge(a, b, new EdgeDescriptor(50, 50));

  @Test
  public void endPointsAreKeptRelativeToTheEndNodes() {
    // Before any point is set, the end point is b's centre: 100 + 20 / 2 = 110.
    assertEquals(110, graph.getEndPoint(edge).x, 0);
    // The start point is given in absolute terms but is kept as an offset from a's centre (10,
    // 10), here (5, 2). After a's centre moves to (40, 40) it reads (45, 42). The target point
    // stays at x 105 because b does not move.
    graph.setStartPoint(edge, new DPoint(15, 12));
    graph.setTargetPointAbs(edge, new Position(105, 8));
    graph.setCenter(a, 40, 40);
    assertEquals(45, graph.getSourcePointAbs(edge).x, 0);
    assertEquals(42, graph.getStartPoint(edge).y, 0);
    assertEquals(105, graph.getTargetPointAbs(edge).x, 0);

    // Swaps the ends, so b becomes the source and a the target.
    graph.replaceEndpoint(edge, b, a);
    assertSame(b, edge.getSourceNode());
    assertSame(a, edge.getTargetNode());
  }

  @Test
  public void backedUpRealizersComeBackOnUndoAndListenersHearTheClosingBracket() {
    UndoManager undo = new UndoManager();
    graph.getUndoSupport().addUndoableEditListener(undo);
    List<Integer> events = new ArrayList<>();
    graph.addGraphListener(new GraphListener() {
      public void onGraphEvent(int type, Object subject) { events.add(type); }
    });
    graph.beginChange();
    graph.backupRealizers(new app.base.EdgeList(edge).edges());
    graph.getRealizer(edge).clearBends();
    graph.createNode();
    graph.endChange();
    // createNode fires CREATED inside the bracket and the bend removal fires nothing. endChange
    // then adds the closing CHANGED.
    assertEquals(List.of(GraphListener.CREATED, GraphListener.CHANGED), events);
    // One undo reverts the whole bracket, so the bend that clearBends removed comes back from the
    // backup, still bound to the same edge.
    undo.undo();
    assertEquals(1, graph.getRealizer(edge).getBendCount());
    assertSame(edge, graph.getRealizer(edge).getEdge());

    graph.setSelected(edge, true);
    graph.getRealizer(edge).getBendAt(0).setSelected(true);
    assertSame(edge, graph.selectedEdges().edge());
    assertEquals(50, graph.selectedBends().bend().getX(), 0);
  }

  @Test
  public void edgesEndAtTheNodeBordersSoTheirArrowHeadsShow() {
    ViewGraph g = new ViewGraph();
    Tool t = g.getEdgeTool(g.createEdge(g.createNode(new NodeDescriptor(0, 0, 20, 20, "s")), g.createNode(new NodeDescriptor(100, 0, 20, 20, "t")), new EdgeDescriptor()));
    // s spans x 0 to 20 and t spans 100 to 120. A hit just past s's border counts, but points
    // inside either node don't, so the edge is clipped to the borders.
    assertTrue(t.hitTest(21, 10));
    assertFalse(t.hitTest(15, 10));
    assertFalse(t.hitTest(105, 10));
    BufferedImage img = new BufferedImage(130, 30, BufferedImage.TYPE_INT_ARGB);
    new DefaultGraphRenderer().paint(img.createGraphics(), g);
    // An opaque black pixel at (94, 12), just short of t's left border, shows the edge is drawn up
    // to the border and not hidden under t.
    assertEquals(0xff000000, img.getRGB(94, 12));
  }
}
