package app.graph.ui;

import app.reflect.ListEntry;

public class BendList {
  public ListEntry firstEntry() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
