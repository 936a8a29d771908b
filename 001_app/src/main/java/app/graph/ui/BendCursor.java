/*
 * A forward cursor over bends: check ok, read bend, then call next.
 */
package app.graph.ui;

public interface BendCursor {
  boolean ok();
  Bend bend();
  void next();
}
