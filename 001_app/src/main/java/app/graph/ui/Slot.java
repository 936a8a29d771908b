package app.graph.ui;

import app.geom.Anchor;
import app.geom.DPoint;

/** A place along an edge, a handle of its realizer: a fraction of the path's length, or the anchor it is pinned at. */
public class Slot implements ToolHandle {
  Tool owner;
  Object value;

  /** value: a Double fraction of the path's length, or an Anchor. */
  public Slot(Object value) { this.value = value; }

  public Tool getTool() { return owner; }

  public Anchor getAnchor() {
    if (value instanceof Anchor) return (Anchor) value;
    double[] p = owner.currentPoints();
    double rest = 0;
    for (int i = 2; i < p.length; i += 2) rest += length(p, i);
    rest *= (Double) value;
    int i = 2;
    for (; i < p.length - 2 && rest > length(p, i); i += 2) rest -= length(p, i);
    double t = length(p, i) == 0 ? 0 : Math.min(1, rest / length(p, i));
    return new Anchor(new DPoint(p[i - 2] + t * (p[i] - p[i - 2]), p[i - 1] + t * (p[i + 1] - p[i - 1])));
  }

  /** The length of the segment that ends at point i / 2. */
  private static double length(double[] p, int i) { return Math.hypot(p[i] - p[i - 2], p[i + 1] - p[i - 1]); }

  public Object copyWith(Anchor anchor) { return new Anchor(anchor.getPoint()); }

  public void setValue(Object value) { this.value = value; }
}
