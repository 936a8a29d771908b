/*
 * A selectable point on an edge path that also records where it sits in a BendList. BendList sets
 * list and entry on insert and clears list on remove, and getEdge uses that link to reach the edge
 * that owns the bend.
 */
package app.graph.ui;

import app.geom.DPoint;
import app.geom.Position;
import app.reflect.ListEntry;

public class Bend implements BendPoint {
  private DPoint point;
  private boolean selected;
  BendList list;
  ListEntry entry;

  public Bend(double x, double y) { point = new DPoint(x, y); }

  public double getX() { return point.x; }
  public double getY() { return point.y; }
  public DPoint getPoint() { return point; }
  public Position getLocation() { return point; }

  /**
   * This replaces the point instead of changing it, so a DPoint handed out earlier keeps the old
   * coordinates.
   */
  public void setLocation(double x, double y) { point = new DPoint(x, y); }

  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  /** The edge of the realizer holding this bend, or null. */
  public app.base.Edge getEdge() {
    // The result is null for a bend in no list, or when the owner's edge is not an app.base.Edge.
    app.reflect.Edge e = list == null ? null : list.owner.getEdge();
    return e instanceof app.base.Edge ? (app.base.Edge) e : null;
  }
}
