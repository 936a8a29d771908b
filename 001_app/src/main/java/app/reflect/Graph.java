package app.reflect;

public class Graph {
  public Node createNode() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Edge createEdge(Node source, Node target) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
