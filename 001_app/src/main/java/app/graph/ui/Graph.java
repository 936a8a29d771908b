package app.graph.ui;

import javax.swing.undo.UndoableEdit;

import app.geom.DPoint;
import app.graph.ui.hierarchy.InterEdgeManager;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeRef;

public class Graph extends app.reflect.Graph {
  public Node createNode(Node original) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeRef getSourceRef() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeRef getTargetRef() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Edge connect(NodeRef source, NodeRef target, Tool realizer) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Tool getEdgeTool(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public GraphNode getGraphNode(NodeRef node) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void beginUpdate() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void endUpdate() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void apply(UndoableEdit edit) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public InterEdgeManager getInterEdgeManager() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void replaceEndpoint(Edge edge, NodeRef source, NodeRef target) {
    throw new UnsupportedOperationException("SKELETON");
  }

  /** Sets the absolute source end point of the edge. */
  public void relocate(Edge edge, DPoint p) {
    throw new UnsupportedOperationException("SKELETON");
  }

  /** Sets the absolute target end point of the edge. */
  public void insert(Edge edge, DPoint p) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public DPoint getStartPoint(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public DPoint getEndPoint(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
