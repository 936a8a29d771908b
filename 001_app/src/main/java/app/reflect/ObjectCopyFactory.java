/*
 * Copies a graph, its nodes and its edges; each edge copy gets source and target nodes that
 * already belong to the target graph.
 */
package app.reflect;

public interface ObjectCopyFactory {
  Graph copyGraphInstance(Object originalGraph);
  Node copyNodeEnd(Graph targetGraph, Object originalNodeEnd);
  Edge copyEdge(Graph targetGraph, Node source, Node target, Object originalEdge);
}
