/*
 * Declares one callback, realizerChanged, that receives a NodeRealizer.
 */
package app.graph.ui;

public interface RealizerListener {
  void realizerChanged(NodeRealizer realizer);
}
