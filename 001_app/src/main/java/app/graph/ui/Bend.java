package app.graph.ui;

import app.geom.DPoint;
import app.geom.Position;

public class Bend implements BendPoint {
  private DPoint point;
  private boolean selected;

  public Bend(double x, double y) { point = new DPoint(x, y); }

  public double getX() { return point.x; }
  public double getY() { return point.y; }
  public DPoint getPoint() { return point; }
  public Position getLocation() { return point; }

  public void setLocation(double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  public app.base.Edge getEdge() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
