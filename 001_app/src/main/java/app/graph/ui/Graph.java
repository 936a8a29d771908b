package app.graph.ui;

import java.util.HashMap;
import java.util.Map;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import app.geom.DPoint;
import app.geom.Position;
import app.graph.ui.hierarchy.InterEdgeManager;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeRef;

/** A graph whose nodes have views and whose edges have realizers. */
public class Graph extends app.reflect.Graph {
  private final Map<NodeRef, GraphNode> views = new HashMap<>();
  private final Map<Edge, Tool> tools = new HashMap<>();
  private final UndoableEditSupport undo = new UndoableEditSupport(this);
  private NodeRef sourceRef, targetRef;
  InterEdgeManager interEdgeManager;

  @Override
  protected <N extends Node> N addNode(N node) {
    super.addNode(node);
    setGraphNode(node, new GraphNode());
    fire(app.base.GraphListener.CREATED, node);
    return node;
  }

  /** Adds a proxy of another graph's node that shares its view; the first two become the source and target refs. */
  public Node createNode(Node original) {
    Node proxy = createNode();
    if (original.getGraph() instanceof Graph) views.put(proxy, ((Graph) original.getGraph()).getGraphNode(original));
    if (sourceRef == null) sourceRef = proxy;
    else if (targetRef == null) targetRef = proxy;
    return proxy;
  }

  public NodeRef getSourceRef() { return sourceRef; }
  public NodeRef getTargetRef() { return targetRef; }

  @Override
  public Edge createEdge(Node source, Node target) {
    return connect(source, target, new EdgeTool());
  }

  public Edge connect(NodeRef source, NodeRef target, Tool realizer) {
    Edge edge = addEdge(new app.base.Edge(), source, target);
    setRealizer(edge, realizer);
    fire(app.base.GraphListener.CREATED, edge);
    return edge;
  }

  public void setRealizer(Edge edge, Tool realizer) {
    tools.put(edge, realizer);
    realizer.setEdge(edge);
  }

  public Tool getEdgeTool(Edge edge) { return tools.get(edge); }

  public GraphNode getGraphNode(NodeRef node) { return views.get(node); }

  /** Gives node the view; the view then draws that node. */
  public void setGraphNode(NodeRef node, GraphNode view) {
    views.put(node, view);
    view.node = (Node) node;
  }

  /** Opens an update bracket; edits applied inside it undo as one. */
  public void beginUpdate() { undo.beginUpdate(); }

  public void endUpdate() {
    undo.endUpdate();
    if (undo.getUpdateLevel() == 0) fire(app.base.GraphListener.CHANGED, this);
  }

  public UndoableEditSupport getUndoSupport() { return undo; }

  public void apply(UndoableEdit edit) { undo.postEdit(edit); }

  /** Null unless the graph routes edges across groups. */
  public InterEdgeManager getInterEdgeManager() { return interEdgeManager; }

  public void replaceEndpoint(Edge edge, NodeRef source, NodeRef target) { setEnds(edge, source, target); }

  /** Sets the absolute source end point of the edge. */
  public void setStartPoint(Edge edge, DPoint p) { setEnd(edge, p, true); }

  /** Sets the absolute target end point of the edge. */
  public void setEndPoint(Edge edge, DPoint p) { setEnd(edge, p, false); }

  public DPoint getStartPoint(Edge edge) { return endPoint(edge, true); }

  public DPoint getEndPoint(Edge edge) { return endPoint(edge, false); }

  DPoint endPoint(Edge edge, boolean source) {
    Tool tool = getEdgeTool(edge);
    GraphNode view = getGraphNode(source ? edge.getSourceNode() : edge.getTargetNode());
    Coords end = source ? tool.getSourceCoords() : tool.getTargetCoords();
    return new DPoint(end.getX(view), end.getY(view));
  }

  /** The end offset is kept relative to the centre of the end node's view. */
  void setEnd(Edge edge, Position p, boolean source) {
    Tool tool = getEdgeTool(edge);
    GraphNode view = getGraphNode(source ? edge.getSourceNode() : edge.getTargetNode());
    Coords end = source ? tool.getSourceCoords() : tool.getTargetCoords();
    end.dx = p.x - view.getCenterX();
    end.dy = p.y - view.getCenterY();
  }

  void fire(int type, Object subject) {
  }
}
