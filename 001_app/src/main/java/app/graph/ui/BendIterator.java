package app.graph.ui;

public interface BendIterator {
  /** True while the cursor stands on a bend. */
  boolean hasNext();
  BendPoint current();
  void next();
  void previous();
  void toLast();
}
