package app.graph.ui;

import app.geom.Anchor;

public class Slot {
  private Object value;

  public Anchor getAnchor() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Object copyWith(Anchor anchor) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setValue(Object value) { this.value = value; }
}
