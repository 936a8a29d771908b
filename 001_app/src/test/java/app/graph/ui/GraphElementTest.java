/*
 * Tests graph elements and their edge tools. Handlers live in named sessions in a shared registry.
 * An element set to a session routes bends, painting, hit testing, copying and user data through
 * that session's handlers, while an element without a session uses its tool's own drawing and hit
 * tests. Other tests cover state streaming, plain elements, bend cursors, hit codes and ports.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;

import org.junit.Test;

import app.io.InvalidDataException;

public class GraphElementTest {
  /**
   * The registry is static and shared, so each test adds its sessions under names of its own.
   */
  static final GraphEditorRegistry REG = GraphElement.getRegistry();

  /** One handler for every session slot the tests fill; it records what it is asked. */
  static class H implements Renderer, HitTester, DataHandler, CopyListener, BendsPainter {
    final List<Object> seen = new ArrayList<>();
    public void paint(GraphElement e, BendList b, GeneralPath p, Graphics2D g, boolean hl) { seen.add("paint"); }
    public void paintSloppy(GraphElement e, BendList b, GeneralPath p, Graphics2D g, boolean hl) { seen.add("sloppy"); }
    public void paintBends(GraphElement e, BendList b, GeneralPath p, Graphics2D g, boolean hl) { }
    public boolean contains(GraphElement e, BendList b, GeneralPath p, double x, double y) { return true; }
    public int hitCode(GraphElement e, BendList b, GeneralPath p, double x, double y) { return 7; }
    public Object copyData(GraphElement s, Object d, GraphElement t) { return d + "'"; }
    public Object readData(GraphElement e, ObjectInputStream in) throws IOException, ClassNotFoundException { return in.readObject(); }
    public void writeData(GraphElement e, Object d, ObjectOutputStream out) throws IOException { out.writeObject(d); }
    public void elementCopied(GraphElement c) { seen.add(c); }
  }

  /**
   * Starts from the registry's default handler map and stores each handler under every interface
   * its class declares directly. The two instanceof checks also cover subclasses such as an
   * anonymous DefaultBendHandler, whose class declares no interface itself.
   */
  static String session(String name, Object... handlers) {
    Map m = REG.createHandlers();
    for (Object h : handlers) {
      for (Class<?> k : h.getClass().getInterfaces()) m.put(k, h);
      if (h instanceof BendHandler) m.put(BendHandler.class, h);
      if (h instanceof PathCalculator) m.put(PathCalculator.class, h);
    }
    REG.addSession(name, m);
    return name;
  }

  /** From (10,10) to (50,10); without a graph the end offsets are absolute. */
  static <T extends Tool> T line(T t) {
    // The chained assignment sets the source dx and dy and the target dy to 10.
    t.getSourceCoords().dx = t.getSourceCoords().dy = t.getTargetCoords().dy = 10;
    t.getTargetCoords().dx = 50;
    return t;
  }

  static BufferedImage paint(Tool t) {
    BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
    t.paint(img.createGraphics());
    return img;
  }

  /**
   * A pixel counts as drawn when its alpha byte is not zero.
   */
  static boolean inked(BufferedImage img, int x, int y) { return img.getRGB(x, y) >>> 24 != 0; }

  @Test
  public void sessionsAreAddedFoundAttachedAndRemoved() {
    H h = new H();
    Map m = REG.createHandlers();
    // The attach listener records every element passed to it.
    m.put(AttachListener.class, (AttachListener) h.seen::add);
    m.put(BendsPainter.class, h);
    REG.addSession("s", m);
    // createHandlers already fills BendHandler and PathCalculator, and the session returns those
    // same objects.
    assertSame(m.get(BendHandler.class), REG.getHandler("s", BendHandler.class));
    assertSame(m.get(PathCalculator.class), REG.getHandler("s", PathCalculator.class));
    assertNull(REG.getHandler("s", DefaultBendHandler.class));
    assertNull(REG.getHandler("none", BendHandler.class));
    // get with EdgePainter is expected to find h, which was stored under BendsPainter.
    assertSame(h, REG.get("s", EdgePainter.class));
    assertTrue(REG.getSessionNames().contains("s"));

    GraphElement e = new GraphElement();
    assertEquals("DEFAULT", e.getName());
    e.recalculate();
    e.setName("s");
    // Switching to "s" attaches the element once and marks it dirty; setting the same name again
    // attaches nothing.
    assertEquals(Arrays.asList(e), h.seen);
    assertTrue(e.isDirty());
    e.setName("s");
    assertEquals(1, h.seen.size());
    try {
      // An unknown session name throws and leaves the name unchanged.
      e.setName("none");
      fail();
    } catch (IllegalArgumentException expected) {
    }
    assertEquals("s", e.getName());
    REG.removeSession("s");
    assertFalse(REG.getSessionNames().contains("s"));
  }

  @Test
  public void addSessionNeedsBendHandlerAndPathCalculator() {
    // Dropping either required handler makes addSession throw and register nothing.
    for (Class<?> k : new Class<?>[] {BendHandler.class, PathCalculator.class}) {
      Map m = REG.createHandlers();
      m.remove(k);
      try {
        REG.addSession("half", m);
        fail();
      } catch (IllegalArgumentException expected) {
      }
      assertFalse(REG.getSessionNames().contains("half"));
    }
  }

  @Test
  public void bendsGoThroughTheSessionsBendHandler() {
    GraphElement e = new GraphElement(session("min1", new DefaultBendHandler() {
      public int countBends(GraphElement e) { return 1; }
    }));
    // With a null reference, mode 1 appends and mode 0 prepends. With b as the reference, mode 0
    // inserts before it and insertBend with mode 1 inserts after it. The result is 10, 20, 30, 35,
    // 40.
    Bend b = e.createBend(30, 0, null, 1);
    e.createBend(10, 0, null, 0);
    e.createBend(40, 0, null, 1);
    e.createBend(20, 0, b, 0);
    e.insertBend(b, new Bend(35, 0), 1);
    e.moveBend(b, 30, 5);
    double[] xs = new double[e.getBendCount()];
    for (int i = 0; i < xs.length; i++) xs[i] = e.getBendAt(i).getX();
    assertArrayEquals(new double[] {10, 20, 30, 35, 40}, xs, 0);
    assertEquals(35, e.getBendAfter(b).getX(), 0);
    assertNull(e.getBendAfter(e.getLastBend()));
    assertEquals(5, e.getBendCount());
    // b has moved to (30,5), so (31,6) finds it and its old spot (30,0) finds nothing.
    assertSame(b, e.findBendAt(31, 6));
    assertNull(e.findBendAt(30, 0));
    // The session's countBends returns 1, and trimming leaves one bend; a default element trims to
    // none.
    e.trimBends();
    assertEquals(1, e.getBendCount());
    GraphElement d = new GraphElement();
    d.createBend(1, 1, null, 1);
    d.trimBends();
    assertEquals(0, d.getBendCount());
  }

  @Test
  public void paintingAndHitTestingUseSessionHandlersElseTools() {
    // Without a session, the tool draws and hit tests the line along y = 10: (30,11) is a hit,
    // (30,20) is not, and a point on the line gives code 1.
    GraphElement own = line(new GraphElement());
    assertTrue(inked(paint(own), 30, 10));
    assertTrue(own.hitTest(30, 11));
    assertFalse(own.hitTest(30, 20));
    assertEquals(1, own.hitTestCode(30, 10));

    H h = new H();
    GraphElement e = line(new GraphElement(session("drawn", h)));
    // H draws nothing and only records the calls; it accepts every point and answers code 7.
    BufferedImage img = paint(e);
    e.paintSloppy(img.createGraphics());
    assertFalse(inked(img, 30, 10));
    assertEquals(Arrays.asList("paint", "sloppy"), h.seen);
    assertTrue(e.hitTest(30, 20));
    assertEquals(7, e.hitTestCode(30, 20));

    // A path calculator that yields null leaves nothing to draw or hit.
    PathCalculator none = (t, p) -> null;
    GraphElement blank = line(new GraphElement(session("blank", none)));
    assertFalse(inked(paint(blank), 30, 10));
    assertFalse(blank.hitTest(30, 10));
  }

  @Test
  public void toolPaintsVisibleLinesAndShowsSelection() {
    EdgeTool t = line(new EdgeTool());
    // The path bends through (30,20); the point (30,22) just below the bend gets ink only once the
    // tool is selected.
    t.bends.insert(new Bend(30, 20), null, 1);
    assertFalse(inked(paint(t), 30, 22));
    t.setSelected(true);
    assertTrue(inked(paint(t), 30, 22));
    // Clearing bit 0 of flags stops drawing at (20,15), a point on the first segment.
    t.flags &= ~1;
    assertFalse(inked(paint(t), 20, 15));
  }

  @Test
  public void copyTakesPropertiesUserDataAndGeometry() {
    H h = new H();
    GraphElement e = line(new GraphElement(session("copy", h)));
    e.setProperty("k", "v");
    e.setProperty("gone", 1);
    e.removeProperty("gone");
    e.setUserData("u");
    e.createBend(30, 20, null, 1);
    // The copy notifies H's copy listener and keeps the session name and the one remaining
    // property. Its user data comes through H.copyData, hence the added quote.
    GraphElement c = (GraphElement) e.createCopy(e);
    assertEquals(Arrays.asList(c), h.seen);
    assertEquals("copy", c.getName());
    assertEquals("v", c.getProperty("k"));
    assertEquals(1, c.getPropertyEntries().size());
    assertEquals("u'", c.getUserData());
    assertEquals(30, c.getBendAt(0).getX(), 0);
    // (20,15) lies on the copied first segment, which runs toward the bend at (30,20).
    assertTrue(c.hitTest(20, 15));

    // Wrapping a tool gives the default session name and the tool's line.
    GraphElement plain = new GraphElement(line(new EdgeTool()));
    assertEquals("DEFAULT", plain.getName());
    assertTrue(plain.hitTest(30, 10));
  }

  /**
   * Writes an element's state to bytes and reads it back into a fresh element.
   */
  static GraphElement roundTrip(GraphElement e) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    e.writeState(out);
    out.close();
    GraphElement r = new GraphElement();
    r.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    return r;
  }

  @Test
  public void stateRoundTripsWithAndWithoutProperties() throws Exception {
    GraphElement e = line(new GraphElement(session("io", new H())));
    e.createBend(30, 20, null, 1);
    e.setUserData("u");
    GraphElement r = roundTrip(e);
    assertEquals("io", r.getName());
    assertEquals("u", r.getUserData());
    // With no properties set, the read element has none.
    assertTrue(r.getPropertyEntries().isEmpty());
    assertEquals(1, r.getBendCount());
    assertTrue(r.hitTest(20, 15));

    e.setProperty("k", 2);
    r = roundTrip(e);
    assertEquals(2, r.getProperty("k"));
    assertEquals("u", r.getUserData());
    // The target offset of 50 survives the round trip, read back with no node.
    assertEquals(50, r.getTargetCoords().getX(null), 0);
    // A sessionless element also round-trips its name, property and bend.
    GraphElement d = line(new GraphElement());
    d.createBend(30, 20, null, 1);
    d.setProperty("k", 3);
    r = roundTrip(d);
    assertEquals("DEFAULT", r.getName());
    assertEquals(3, r.getProperty("k"));
    assertEquals(1, r.getBendCount());
    assertTrue(r.hitTest(20, 15));
  }

  static void read(ByteArrayOutputStream bytes) throws Exception {
    new GraphElement().readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
  }

  @Test
  public void readStateRefusesUnknownFormatAndUnreadableUserData() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    // A leading format byte of 2 is refused.
    out.writeByte(2);
    out.close();
    try {
      read(bytes);
      fail();
    } catch (InvalidDataException expected) {
    }
    bytes.reset();
    out = new ObjectOutputStream(bytes);
    // Format 0, a tool state and the session name, followed by true with nothing after it, must
    // also fail, as unreadable user data.
    out.writeByte(0);
    new EdgeTool().writeState(out);
    out.writeObject(session("nodata"));
    out.writeBoolean(true);
    out.close();
    try {
      read(bytes);
      fail();
    } catch (InvalidDataException expected) {
    }
  }

  @Test
  public void plainElementDrawsNoArrowAndCopiesAsPlain() {
    // A plain tool puts ink at (45,12), just below the line near its target end; a plain element
    // leaves that pixel empty but still draws the line.
    assertTrue(inked(paint(line(new EdgeTool())), 45, 12));
    PlainElement p = line(new PlainElement());
    BufferedImage img = paint(p);
    assertTrue(inked(img, 45, 10));
    assertFalse(inked(img, 45, 12));
    Tool c = p.createCopy(p);
    assertTrue(c instanceof PlainElement);
    assertTrue(c.hitTest(45, 10));
  }

  @Test
  public void cursorStepsOnPastRemovedBends() {
    EdgeTool t = new EdgeTool();
    // Bends 0 to 3 are appended in order.
    for (int i = 0; i < 4; i++) t.bends.insert(new Bend(i, 0), null, 1);
    BendIterator it = t.getBendIterator();
    // Each step starts from the bend just removed: next from 0 lands on 1, next from 1 lands on 2,
    // and previous from 3 lands on 2.
    t.removeBend(it.current());
    it.next();
    t.removeBend(it.current());
    it.next();
    assertEquals(2, it.current().getX(), 0);
    it.toLast();
    t.removeBend(it.current());
    it.previous();
    assertEquals(2, it.current().getX(), 0);
    assertEquals(1, t.getBendCount());
    assertSame(t.getLastBend(), t.getBendAt(0));
    // Removing a bend that is not in the list returns null.
    assertNull(t.removeBend(new Bend(2, 0)));
  }

  @Test
  public void hitCodesRectanglesAndBounds() {
    EdgeTool t = line(new EdgeTool());
    t.bends.insert(new Bend(30, 20), null, 1);
    // A point near the bend (30,20) gives code 2, a point on a segment gives 1, and (30,10), off
    // the bent path, gives 0.
    assertEquals(2, t.hitTestCode(31, 21));
    assertEquals(1, t.hitTestCode(20, 15));
    assertEquals(0, t.hitTestCode(30, 10));
    Rectangle2D r = new Rectangle2D.Double(25, 15, 10, 10);
    // With true, a rectangle that the path merely crosses counts. With false it does not, while a
    // rectangle spanning the whole path, 10..50 by 10..20, does.
    assertTrue(t.intersectsRect(r, true));
    assertFalse(t.intersectsRect(r, false));
    assertTrue(t.intersectsRect(new Rectangle2D.Double(10, 10, 40, 10), false));
    // Starting from a negative-size rectangle, expanding yields exactly the path's bounds.
    r = new Rectangle2D.Double(0, 0, -1, -1);
    t.expandBounds(r);
    assertEquals(new Rectangle2D.Double(10, 10, 40, 10), r);
  }

  @Test
  public void endsAreOffsetsFromTheNodeCentreAndPortsPinThem() {
    GraphNode n = new GraphNode();
    n.x = 10;
    n.y = 20;
    n.setSize(40, 20);
    Port p = new Port(5, -5);
    // The node at (10,20), 40 by 20, has its centre at (30,30), so the offset (5,-5) puts the port
    // at x 35 and y 25.
    assertEquals(35, p.getX(n), 0);
    assertEquals(25, p.getAbsY(n), 0);
    EdgeTool t = new EdgeTool();
    Port.setSourcePort(p, t);
    assertSame(p, t.getSourceCoords());
    // The port's hit test takes a point in offset terms: (6,-4) lies beside its offset (5,-5).
    assertTrue(p.hitTest(6, -4));
    Port.setSourcePort(null, t);
    // Clearing the port removes it as source port but leaves it as the source coordinates.
    assertNull(Port.sourcePortOf(t));
    assertSame(p, t.getSourceCoords());
    Ghost g = new Ghost(p);
    // The ghost still gives 35 after the port's dx changes, so it holds offsets of its own.
    p.dx = 0;
    assertEquals(35, g.getX(n), 0);
  }
}
