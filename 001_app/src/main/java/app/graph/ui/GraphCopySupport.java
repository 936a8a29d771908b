package app.graph.ui;

import java.util.HashMap;
import java.util.Map;

import app.copy.GraphCopyFactory;
import app.reflect.Edge;
import app.reflect.Node;

/** Copies graphs through a factory and keeps the source and the node and edge maps of the last copy. */
class GraphCopySupport {
  app.reflect.Graph source;
  Map nodeMap, edgeMap;

  void copy(app.reflect.Graph src, app.reflect.Graph target, GraphCopyFactory factory) {
    GraphCopyFactory f = new DelegatingFactory(this, factory);
    Map<Object, Object> nodes = new HashMap<>(), edges = new HashMap<>();
    for (Node n : src.getNodes()) nodes.put(n, f.createEdgeEnd(target, n));
    for (Edge e : src.getEdges())
      edges.put(e, f.createEdge(target, (Node) nodes.get(e.getSourceNode()), (Node) nodes.get(e.getTargetNode()), e));
    f.copyGraphState(src, target);
    f.copyGraph(src, target, nodes, edges);
  }

  /** Hands the maps of a finished copy to outer. */
  static void copyOuterGraph(GraphCopySupport outer, app.reflect.Graph src, Map node2node, Map edge2edge) {
    outer.source = src;
    outer.nodeMap = node2node;
    outer.edgeMap = edge2edge;
  }
}
