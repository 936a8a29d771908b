/*
 * Forward cursor: check ok() before calling node(), then call next() to advance.
 */
package app.reflect;

public interface NodeCursor {
  boolean ok();
  Node node();
  void next();
}
