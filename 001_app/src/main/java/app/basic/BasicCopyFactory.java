/*
 * A copy factory that makes a new empty graph, a fresh node for each edge end and a plain edge
 * between the given copies. It never reads the originals, so labels, geometry and other data are
 * not carried over.
 */
package app.basic;

import java.util.Map;

import app.copy.GraphCopyFactory;
import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.Node;

/** Copies the bare structure: plain nodes and edges, no graph-level state. */
public class BasicCopyFactory implements GraphCopyFactory {
  public Edge createEdge(Graph graph, Node source, Node target, Edge original) {
    return graph.createEdge(source, target);
  }

  public Node createEdgeEnd(Graph graph, Node original) {
    return graph.createNode();
  }

  public Graph createGraph() {
    return new Graph();
  }

  /**
   * Both graph-level hooks are empty, so the node and edge maps go unused.
   */
  public void copyGraph(Graph src, Graph target, Map node2node, Map edge2edge) {
  }

  public void copyGraphState(Graph src, Graph target) {
  }
}
