/*
 * Hooks for copying a graph: making the new graph, a node per original edge end and an edge per
 * original edge, then carrying over graph content and state.
 */
package app.copy;

import java.util.Map;

import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.Node;

public interface GraphCopyFactory {
  Edge createEdge(Graph graph, Node source, Node target, Edge original);
  Node createEdgeEnd(Graph graph, Node original);
  Graph createGraph();
  void copyGraph(Graph src, Graph target, Map node2node, Map edge2edge);
  void copyGraphState(Graph src, Graph target);
}
