package app.graph.ui;

import app.geom.Anchor;

/** A place along an edge; its value is the anchor it sits at. */
public class Slot {
  private Object value;

  public Slot(Anchor anchor) { value = anchor; }

  public Anchor getAnchor() { return (Anchor) value; }

  public Object copyWith(Anchor anchor) { return new Anchor(anchor.getPoint()); }

  public void setValue(Object value) { this.value = value; }
}
