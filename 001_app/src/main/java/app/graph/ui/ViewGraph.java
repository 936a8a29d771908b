package app.graph.ui;

import java.awt.Rectangle;

import app.reflect.Edge;
import app.reflect.Node;

public class ViewGraph extends GraphModel {
  public ViewGraph() {
  }

  public ViewGraph(ViewGraph original) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Rectangle getBoundingBox() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Node createNode(NodeDescriptor descriptor) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeDescriptor getNodeDescriptor(Node node) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Edge createEdge(Node source, Node target, EdgeDescriptor descriptor) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public EdgeDescriptor getEdgeDescriptor(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
