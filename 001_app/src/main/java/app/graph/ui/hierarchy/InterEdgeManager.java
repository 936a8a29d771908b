package app.graph.ui.hierarchy;

import java.util.HashMap;
import java.util.Map;

import app.reflect.Edge;
import app.reflect.NodeRef;

/** Keeps the logical end nodes of the edges that cross group boundaries. */
public class InterEdgeManager {
  private final Map<Edge, InterEdgeData> edges = new HashMap<>();

  public boolean hasInterEdge(Edge edge) { return edges.containsKey(edge); }

  public NodeRef getSourceNode(Edge edge) { return edges.get(edge).source; }

  public NodeRef getTargetNode(Edge edge) { return edges.get(edge).target; }

  public void setEndpoints(Edge edge, NodeRef source, NodeRef target) {
    InterEdgeData data = edges.get(edge);
    data.source = source;
    data.target = target;
  }

  public void register(Edge edge, NodeRef source, NodeRef target) {
    edges.put(edge, new InterEdgeData());
    setEndpoints(edge, source, target);
  }

  public InterEdgeData getEdgeData(Edge edge) { return edges.get(edge); }
}
