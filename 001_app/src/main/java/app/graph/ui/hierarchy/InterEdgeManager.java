package app.graph.ui.hierarchy;

import app.reflect.Edge;
import app.reflect.NodeRef;

public class InterEdgeManager {
  public boolean hasInterEdge(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeRef getSourceNode(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeRef getTargetNode(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setEndpoints(Edge edge, NodeRef source, NodeRef target) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void register(Edge edge, NodeRef source, NodeRef target) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public InterEdgeData getEdgeData(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
