/*
 * A forward cursor over edges: check ok, read edge, then call next.
 */
package app.base;

public interface EdgeCursor {
  boolean ok();
  Edge edge();
  void next();
}
