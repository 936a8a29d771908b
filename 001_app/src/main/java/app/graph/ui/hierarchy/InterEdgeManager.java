package app.graph.ui.hierarchy;

import java.util.HashMap;
import java.util.Map;

import app.graph.ui.Graph;
import app.reflect.Edge;
import app.reflect.NodeRef;

/** Keeps the logical end nodes of the edges that cross group boundaries. */
public class InterEdgeManager {
  private final Map<Edge, InterEdgeData> edges = new HashMap<>();

  public boolean hasInterEdge(Edge edge) { return edges.containsKey(edge); }

  public NodeRef getSourceNode(Edge edge) { return edges.get(edge).source; }

  public NodeRef getTargetNode(Edge edge) { return edges.get(edge).target; }

  /** Sets the logical end nodes; where one changes, the drawn edge's end moves to the new node as well. */
  public void setEndpoints(Edge edge, NodeRef source, NodeRef target) {
    InterEdgeData data = edges.get(edge);
    ((Graph) edge.getGraph()).replaceEndpoint(edge, source == data.source ? edge.getSourceNode() : source,
        target == data.target ? edge.getTargetNode() : target);
    data.source = source;
    data.target = target;
  }

  /** The edge is drawn between its present end nodes, which may be the groups that hold the logical ones. */
  public void register(Edge edge, NodeRef source, NodeRef target) {
    InterEdgeData data = new InterEdgeData();
    data.source = source;
    data.target = target;
    edges.put(edge, data);
  }

  public InterEdgeData getEdgeData(Edge edge) { return edges.get(edge); }
}
