/*
 * Keeps a graph's nodes and edges in insertion order. Every add first points the element back at
 * this graph, and edge ends are set only through setEnds. remove drops an edge and clears its
 * graph link.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Graph {
  private final List<Node> nodes = new ArrayList<>();
  private final List<Edge> edges = new ArrayList<>();

  /**
   * Both getters wrap the live lists rather than copying them, so a caller that needs a snapshot
   * must copy the list itself.
   */
  public List<Node> getNodes() { return Collections.unmodifiableList(nodes); }
  public List<Edge> getEdges() { return Collections.unmodifiableList(edges); }

  public Node createNode() {
    return addNode(new Node());
  }

  public Edge createEdge(Node source, Node target) {
    return addEdge(new Edge(null, null, null, null, null, 0, 0), source, target);
  }

  protected <N extends Node> N addNode(N node) {
    node.graph = this;
    nodes.add(node);
    return node;
  }

  protected <E extends Edge> E addEdge(E edge, NodeRef source, NodeRef target) {
    edge.graph = this;
    setEnds(edge, source, target);
    edges.add(edge);
    return edge;
  }

  protected static void setEnds(Edge edge, NodeRef source, NodeRef target) {
    edge.source = source;
    edge.target = target;
  }

  void remove(Edge edge) {
    edges.remove(edge);
    edge.graph = null;
  }
}
