/*
 * Declares one callback, elementRemoved, that takes the removed GraphElement.
 */
package app.graph.ui;

public interface RemovalListener {
  void elementRemoved(GraphElement e);
}
