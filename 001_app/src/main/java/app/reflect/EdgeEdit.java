package app.reflect;

import java.util.ArrayList;
import java.util.List;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import app.graph.ui.Tool;

/** Records an edge's end nodes and realizer, and its graph's edges; undo and redo swap them with the current ones. */
public class EdgeEdit extends AbstractUndoableEdit {
  private final Edge edge;
  private final app.graph.ui.Graph graph;
  private Tool realizer;
  private NodeRef source, target;
  private List<Edge> edges;

  public EdgeEdit(Edge edge) {
    this.edge = edge;
    graph = (app.graph.ui.Graph) edge.getGraph();
    realizer = graph.getEdgeTool(edge).duplicate();
    record();
  }

  /** The edit to apply through the graph's undo support. */
  public UndoableEdit toCommand() { return this; }

  public void undo() {
    super.undo();
    swap();
  }

  public void redo() {
    super.redo();
    swap();
  }

  private void record() {
    source = edge.getSourceNode();
    target = edge.getTargetNode();
    edges = new ArrayList<>(graph.getEdges());
  }

  private void swap() {
    NodeRef s = source, t = target;
    List<Edge> es = edges;
    Graph g = graph;
    record();
    for (Edge e : edges) if (!es.contains(e)) g.remove(e);
    for (Edge e : es) if (!edges.contains(e)) g.addEdge(e, e.source, e.target);
    graph.replaceEndpoint(edge, s, t);
    Tool current = graph.getEdgeTool(edge);
    graph.setRealizer(edge, realizer);
    realizer = current;
  }
}
