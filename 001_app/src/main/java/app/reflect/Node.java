/*
 * A node that records its owning graph, which Graph.addNode sets.
 */
package app.reflect;

public class Node implements NodeRef {
  Graph graph;

  public Graph getGraph() { return graph; }
}
