package app.reflect;

public class Edge {
  private final Node owner;
  private final Port sourcePort, targetPort;
  Graph graph;
  NodeRef source, target;

  /** An edge held by owner between the ports p1 and p2; the neighbour edges and indices are not kept. */
  protected Edge(Node owner, Port p1, Edge e1, Port p2, Edge e2, int k1, int k2) {
    this.owner = owner;
    sourcePort = p1;
    targetPort = p2;
  }

  public Node getOwner() { return owner; }

  public Edge createInstance(Node holder, Port opposite, Port instantiation) {
    return new Edge(holder, opposite, null, instantiation, null, 0, 0);
  }

  /** Takes the edge out of its graph. */
  protected void dispose() {
    if (graph != null) graph.remove(this);
  }

  public Graph getGraph() { return graph; }

  /** True when both ends are pinned to ports. */
  public boolean hasFixedEnds() { return sourcePort != null && targetPort != null; }

  public NodeRef getSourceNode() { return source; }
  public NodeRef getTargetNode() { return target; }
}
