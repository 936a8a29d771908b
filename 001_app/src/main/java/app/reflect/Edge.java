package app.reflect;

public class Edge {
  private final Node owner;
  Graph graph;
  NodeRef source, target;

  protected Edge(Node owner, Port p1, Edge e1, Port p2, Edge e2, int k1, int k2) {
    this.owner = owner;
  }

  public Node getOwner() { return owner; }

  public Edge createInstance(Node holder, Port opposite, Port instantiation) {
    throw new UnsupportedOperationException("SKELETON");
  }

  protected void dispose() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Graph getGraph() { return graph; }

  public boolean hasFixedEnds() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeRef getSourceNode() { return source; }
  public NodeRef getTargetNode() { return target; }
}
