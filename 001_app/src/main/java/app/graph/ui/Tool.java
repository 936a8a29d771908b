/*
 * Keeps the drawn path lazily up to date. Each path access compares freshly gathered end and bend
 * coordinates with the cached points and, when they differ, rebuilds the path through the edge's
 * path calculator or the default one. Painting, hit tests, rectangle tests and bounds all go
 * through that lazy path, so moved nodes or bends show without explicit invalidation. Bound end
 * ports and slots point back to this realizer.
 */
package app.graph.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reflect.Edge;
import app.reflect.ListEntry;

/** The visual form of an edge: a path from the source end through the bends to the target end. */
public abstract class Tool {
  /** How far from the path or a bend a point still hits it. */
  static final double TOLERANCE = 3;
  /**
   * FOCUS is a translucent blue (alpha 96 of 255), so the wide selection stroke drawn under the
   * line leaves the line visible.
   */
  static final Color FOCUS = new Color(0, 120, 255, 96), BEND = new Color(0, 90, 220);

  protected BendList bends = new BendList(this);
  protected GeneralPath node;
  /** Bit 1: visible; bit 2: the path is computed and drawable. */
  protected int flags = 1;
  private boolean selected;
  private boolean preview;
  private Edge edge;
  private Coords sourceCoords, targetCoords;
  Port sourcePort, targetPort;
  private List<Slot> slots = new ArrayList<>();
  /** The points the path was last computed from; null when it must be computed. */
  private double[] points;

  protected Tool() {
    // Both ends start as default ports bound to this realizer, so currentPoints always finds an
    // end object.
    setSourceCoords(new Port());
    setTargetCoords(new Port());
  }

  public abstract Tool createCopy(Tool original);

  /** Copies visibility, ends, bends and slots. */
  protected void copyAttributes(Tool original) {
    // Only the visibility bit is taken from the original and this copy's other bits are kept. Bit
    // 2 is rebuilt anyway, because refresh below forces a recalculation.
    flags = flags & ~1 | original.flags & 1;
    setSourceCoords(new Port(original.sourceCoords.dx, original.sourceCoords.dy));
    setTargetCoords(new Port(original.targetCoords.dx, original.targetCoords.dy));
    bends.clear();
    for (ListEntry e = original.bends.firstEntry(); e != null; e = e.next()) {
      Bend b = (Bend) e.getValue();
      bends.insert(new Bend(b.getX(), b.getY()), null, 1);
    }
    slots = new ArrayList<>();
    // addSlot sets each new slot's owner to this copy, so a fraction slot is measured along the
    // copy's own points.
    for (Slot s : original.slots) addSlot(new Slot(s.value));
    refresh();
  }

  public void expandBounds(Rectangle2D r) {
    GeneralPath p = path();
    if (p == null) return;
    // A rectangle with negative width or height counts as empty and is replaced by the path
    // bounds, for example a start value of (0, 0, -1, -1). Otherwise the path bounds are added to
    // it.
    if (r.getWidth() < 0 || r.getHeight() < 0) r.setRect(p.getBounds2D());
    else r.add(p.getBounds2D());
  }

  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  /** Draws the line. */
  protected void paintContent(Graphics2D g) {
    g.setColor(preview ? Color.GRAY : Color.BLACK);
    g.draw(node);
  }

  /** Draws the selection outline under the line. */
  protected void paintFocus(Graphics2D g) {
    Stroke s = g.getStroke();
    g.setColor(FOCUS);
    g.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    // The 5-pixel round stroke is swapped in only for the outline, and the caller's stroke is
    // restored afterwards so later drawing is unaffected.
    g.draw(node);
    g.setStroke(s);
  }

  /** Draws the arrow head where the path ends. */
  protected void paintDecorations(Graphics2D g) {
    // The head points along the last leg, from the point before the target end (points[n - 4],
    // points[n - 3]) to the path's current end. This needs points already set by a prior path()
    // call.
    int n = points.length;
    Point2D end = node.getCurrentPoint();
    double x = end.getX(), y = end.getY(), dx = x - points[n - 4], dy = y - points[n - 3];
    // Dividing by one eighth of the length scales the direction to 8 units. For an end at (10, 0)
    // after (0, 0), d becomes (8, 0) and the base corners are (2, 4) and (2, -4), giving a head 8
    // long and 8 wide.
    double len = Math.hypot(dx, dy) / 8;
    if (len == 0) return;
    dx /= len;
    dy /= len;
    GeneralPath a = new GeneralPath();
    a.moveTo(x, y);
    a.lineTo(x - dx - dy / 2, y - dy + dx / 2);
    a.lineTo(x - dx + dy / 2, y - dy - dx / 2);
    a.closePath();
    g.fill(a);
  }

  /** Fills the selected bends. */
  protected void paintHighlightedBends(Graphics2D g) { markBends(g, true); }

  /** Outlines every bend. */
  protected void paintBends(Graphics2D g) { markBends(g, false); }

  private void markBends(Graphics2D g, boolean selectedOnly) {
    g.setColor(BEND);
    for (ListEntry e = bends.firstEntry(); e != null; e = e.next()) {
      Bend b = (Bend) e.getValue();
      Rectangle2D r = new Rectangle2D.Double(b.getX() - 2, b.getY() - 2, 4, 4);
      if (!selectedOnly) g.draw(r);
      else if (b.isSelected()) g.fill(r);
    }
  }

  public void paint(Graphics2D g) {
    // Nothing is drawn when bit 1 (visible) or bit 2 (path computed) is clear. path() runs before
    // bit 2 is read, so that bit reflects the current points.
    if ((flags & 1) == 0 || path() == null || (flags & 2) == 0) return;
    boolean highlighted = isHighlighted(this, g);
    // The order matters: the focus outline goes under the line and the arrow head over it, then
    // every bend is outlined and the selected ones are filled.
    if (highlighted) paintFocus(g);
    paintContent(g);
    paintDecorations(g);
    if (highlighted) {
      paintBends(g);
      paintHighlightedBends(g);
    }
  }

  /** The quick form: the line only. */
  public void paintSloppy(Graphics2D g) {
    if ((flags & 1) != 0 && path() != null && (flags & 2) != 0) paintContent(g);
  }

  /** Brings the path up to date. */
  public void applyLayout(Layout layout) { path(); }

  /**
   * A new points array is built on every call, so each path access costs one pass over the bends.
   */
  public boolean isDirty() { return points == null || !Arrays.equals(points, currentPoints()); }

  /** Rebuilds the path with the path calculator; bit 2 tells whether it gave one. */
  public void recalculate() {
    points = currentPoints();
    // A GraphElement's own path calculator from its state takes precedence; any other realizer, or
    // a missing calculator, falls back to the default.
    PathCalculator calculator = this instanceof GraphElement ? GraphElement.getState((GraphElement) this).pathCalculator : null;
    node = (calculator != null ? calculator : DefaultPathCalculator.INSTANCE).calculatePath(this, points);
    // Bit 2 records whether the calculator returned a path, and paint and paintSloppy draw nothing
    // while it is clear.
    flags = node != null ? flags | 2 : flags & ~2;
  }

  public void refresh() { points = null; }

  private GeneralPath path() {
    if (isDirty()) recalculate();
    return node;
  }

  /** Source end, bends and target end as x, y pairs. */
  double[] currentPoints() {
    // The layout is x, y of the source end, then one pair per bend, then the target end; for
    // example, two bends give 8 values.
    double[] p = new double[2 * bends.size() + 4];
    // Either node is null when the realizer has no edge or the edge's graph is not a Graph, and
    // the Coords then receive a null node.
    GraphNode s = getSourceGraphNode(), t = getTargetGraphNode();
    p[0] = sourceCoords.getX(s);
    p[1] = sourceCoords.getY(s);
    int i = 2;
    for (ListEntry e = bends.firstEntry(); e != null; e = e.next()) {
      Bend b = (Bend) e.getValue();
      p[i++] = b.getX();
      p[i++] = b.getY();
    }
    p[i++] = targetCoords.getX(t);
    p[i] = targetCoords.getY(t);
    return p;
  }

  /** Selection is shown on screen, not in print. */
  protected static boolean isHighlighted(Tool t, Graphics2D g) {
    return t.isSelected() && g.getDeviceConfiguration().getDevice().getType() != GraphicsDevice.TYPE_PRINTER;
  }

  private interface Segment { boolean test(double x1, double y1, double x2, double y2); }

  private boolean anySegment(Segment s) {
    GeneralPath p = path();
    if (p == null) return false;
    double[] c = new double[6];
    double x = 0, y = 0;
    // The path is flattened with flatness 1 so curves become line segments. Each non-move segment
    // is tested from the previous point, and the first match stops the walk.
    for (PathIterator it = p.getPathIterator(null, 1); !it.isDone(); it.next()) {
      if (it.currentSegment(c) != PathIterator.SEG_MOVETO && s.test(x, y, c[0], c[1])) return true;
      x = c[0];
      y = c[1];
    }
    return false;
  }

  public boolean hitTest(double x, double y) {
    return anySegment((x1, y1, x2, y2) -> Line2D.ptSegDist(x1, y1, x2, y2, x, y) <= TOLERANCE);
  }

  /** 2 on a bend, 1 on the path, 0 elsewhere. */
  public int hitTestCode(double x, double y) {
    // Bends are checked first, so a point on a bend that also lies on the path reports 2.
    return bends.bendAt(x, y) != null ? 2 : hitTest(x, y) ? 1 : 0;
  }

  /** Partial: some segment touches the rectangle; otherwise the whole path lies in it. */
  public boolean intersectsRect(Rectangle2D r, boolean partial) {
    if (partial) return anySegment((x1, y1, x2, y2) -> r.intersectsLine(x1, y1, x2, y2));
    // The whole-path test is true only if no segment endpoint lies outside r (an outcode of 0
    // means inside). A null path yields false.
    return path() != null && !anySegment((x1, y1, x2, y2) -> r.outcode(x1, y1) != 0 || r.outcode(x2, y2) != 0);
  }

  public boolean isHittable() { return (flags & 1) != 0; }

  /** No peer by default. */
  public Peer getPeer() { return null; }

  public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Fields must be read in the order writeState writes them: visibility, source dx and dy,
    // target dx and dy, bend count, then x and y per bend.
    flags = in.readBoolean() ? flags | 1 : flags & ~1;
    sourceCoords.dx = in.readDouble();
    sourceCoords.dy = in.readDouble();
    targetCoords.dx = in.readDouble();
    targetCoords.dy = in.readDouble();
    bends.clear();
    for (int n = in.readInt(); n > 0; n--) bends.insert(new Bend(in.readDouble(), in.readDouble()), null, 1);
    refresh();
  }

  public void writeState(ObjectOutputStream out) throws IOException {
    out.writeBoolean((flags & 1) != 0);
    out.writeDouble(sourceCoords.dx);
    out.writeDouble(sourceCoords.dy);
    out.writeDouble(targetCoords.dx);
    out.writeDouble(targetCoords.dy);
    out.writeInt(bends.size());
    for (ListEntry e = bends.firstEntry(); e != null; e = e.next()) {
      Bend b = (Bend) e.getValue();
      out.writeDouble(b.getX());
      out.writeDouble(b.getY());
    }
  }

  public int getBendCount() { return bends.size(); }
  public Bend getLastBend() { return bends.last(); }
  public Bend getBendAt(int index) { return bends.get(index); }
  public BendIterator getBendIterator() { return bends.cursor(); }

  /** The number of bends that must stay. */
  public int countBends() { return 0; }

  public void clearBends() { bends.clear(); }

  /** Returns null when the bend is not removed. */
  public Bend removeBend(BendPoint bend) { return bends.remove(bend); }

  public Edge getEdge() { return edge; }
  public void setEdge(Edge edge) { this.edge = edge; }

  /** A companion copy of this realizer as it is now. */
  public Tool getPartner() { return duplicate(); }

  public Tool duplicate() { return createCopy(this); }

  /** Unbinds this realizer from its edge. */
  public void detach() {
    edge = null;
  }

  public GraphNode getSourceGraphNode() {
    return edge != null && edge.getGraph() instanceof Graph ? ((Graph) edge.getGraph()).getGraphNode(edge.getSourceNode()) : null;
  }

  public GraphNode getTargetGraphNode() {
    return edge != null && edge.getGraph() instanceof Graph ? ((Graph) edge.getGraph()).getGraphNode(edge.getTargetNode()) : null;
  }

  public Coords getSourceCoords() { return sourceCoords; }
  public Coords getTargetCoords() { return targetCoords; }
  public void setSourceCoords(Coords c) { sourceCoords = bind(c, true); }
  public void setTargetCoords(Coords c) { targetCoords = bind(c, false); }

  private Coords bind(Coords c, boolean source) {
    if (c instanceof Port) {
      ((Port) c).owner = this;
      ((Port) c).source = source;
    }
    return c;
  }

  public void setPreview(boolean preview) { this.preview = preview; }

  public int getAnchorCount() { return slots.size(); }
  public Slot getSlot(int index) { return slots.get(index); }
  public void addSlot(Slot slot) {
    // The owner must be set before a fraction slot's anchor is requested, because Slot.getAnchor
    // measures along owner.currentPoints().
    slot.owner = this;
    slots.add(slot);
  }
  public void removeSlot(int index) { slots.remove(index); }
}
