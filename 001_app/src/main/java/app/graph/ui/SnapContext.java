package app.graph.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.geom.Position;
import app.util.ValueHolder;

/**
 * Snapping during a move: the moved segments snap onto the x of vertical and the y of horizontal
 * lines of the graph (segments, and bends or node centres when those are on) that do not move.
 */
public class SnapContext {
  /** Snap distance in view pixels. */
  static final double DISTANCE = 8;
  private CanvasView view;
  boolean nodeSnapping, segmentSnapping, bendSnapping, gridSnapping, labelSnapping, portSnapping;
  final List<MovePair> pairs = new ArrayList<>();
  private final List<SnapHandler> handlers = new ArrayList<>();
  private final Set<Object> moved = new HashSet<>();
  private TreeSet<Double> xs, ys;
  private Position pointer;
  private double dx, dy;

  public SnapContext(CanvasView view) { this.view = view; }

  public void setNodeSnapping(boolean on) { nodeSnapping = on; }
  public void setSegmentSnapping(boolean on) { segmentSnapping = on; }
  public void setBendSnapping(boolean on) { bendSnapping = on; }
  public void setGridSnapping(boolean on) { gridSnapping = on; }
  public void setLabelSnapping(boolean on) { labelSnapping = on; }
  public void setPortSnapping(boolean on) { portSnapping = on; }

  public void initialize(CanvasView view) {
    cleanUp();
    this.view = view;
  }

  /** The moved bends and nodes (movable elements) are no snap targets. */
  public void initializeMove(Position anchor, Set fixed, Set movedBends, Set movedNodes, ValueHolder extra) {
    for (Object o : movedBends) moved.add(((MovableBend) o).getBend());
    for (Object o : movedNodes) moved.add(((MovableElement) o).getXReference());
  }

  public void addMovePair(MovePair pair) {
    pairs.add(pair);
    for (MovableElement e : new MovableElement[] {pair.getFirst(), pair.getSecond()})
      if (e instanceof MovablePort && ((MovablePort) e).isMovable()) moved.add(((MovablePort) e).port);
  }

  public void addSnapHandler(SnapHandler handler) { handlers.add(handler); }

  /** The pointer position p moved so that the moved elements lie on the nearest snap lines. */
  public Position snap(Position p) {
    clear();
    if (xs == null) collectTargets();
    pointer = p;
    for (SnapHandler h : handlers) h.snap(this, p);
    return new Position(Double.isNaN(dx) ? p.x : p.x + dx, Double.isNaN(dy) ? p.y : p.y + dy);
  }

  /**
   * Offers target for a moved coordinate on one axis: taken when it lies within the snap distance
   * and the handler's limit, is nearer than the current result, and keeps the pointer in [lo, hi].
   */
  void offer(boolean xAxis, double moved, double target, double lo, double hi, double limit) {
    double d = target - moved, best = xAxis ? dx : dy;
    double pointed = (xAxis ? pointer.x : pointer.y) + d;
    if (!(Math.abs(d) <= Math.min(limit, DISTANCE / view.getZoom())) || pointed < lo || pointed > hi) return;
    if (Double.isNaN(best) || Math.abs(d) < Math.abs(best)) {
      if (xAxis) dx = d;
      else dy = d;
    }
  }

  /** The snap line nearest to v on one axis, or NaN. */
  double nearest(boolean xAxis, double v) {
    TreeSet<Double> set = xAxis ? xs : ys;
    Double lo = set.floor(v), hi = set.ceiling(v);
    if (lo == null) return hi == null ? Double.NaN : hi;
    return hi == null || v - lo <= hi - v ? lo : hi;
  }

  private void collectTargets() {
    xs = new TreeSet<>();
    ys = new TreeSet<>();
    GraphModel graph = view.getGraph();
    for (app.reflect.Edge e : graph.getEdges()) {
      if (!(e instanceof app.base.Edge)) continue;
      EdgePath path = graph.getRealizer((app.base.Edge) e);
      Object prevKey = path.getSourcePort();
      Position prev = graph.getSourcePointAbs((app.base.Edge) e);
      for (int i = 0; i <= path.bendCount(); i++) {
        Object key = i < path.bendCount() ? path.getBend(i) : path.getTargetPort();
        Position p = i < path.bendCount() ? path.getBend(i).getLocation() : graph.getTargetPointAbs((app.base.Edge) e);
        boolean still = !moved.contains(key), segment = still && !moved.contains(prevKey);
        if (segment && segmentSnapping && p.x == prev.x) xs.add(p.x);
        if (segment && segmentSnapping && p.y == prev.y) ys.add(p.y);
        if (still && bendSnapping && key instanceof Bend) add(p.x, p.y);
        prev = p;
        prevKey = key;
      }
    }
    if (nodeSnapping)
      for (app.reflect.Node n : graph.getNodes())
        if (!moved.contains(n)) add(graph.getGraphNode(n).getCenterX(), graph.getGraphNode(n).getCenterY());
  }

  private void add(double x, double y) {
    xs.add(x);
    ys.add(y);
  }

  /** Drops the current snap result. */
  public void clear() { dx = dy = Double.NaN; }

  /** Ends the move. */
  public void cleanUp() {
    clear();
    pairs.clear();
    handlers.clear();
    moved.clear();
    xs = ys = null;
  }
}
