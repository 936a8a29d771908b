package app.graph.ui.hierarchy;

import F.reflect.Node;
import F.reflect.NodeList;
import app.graph.ui.GraphModel;

public class HierarchyManager {
  public Node createGroupNode(GraphModel graph) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Node findCommonParent(NodeList nodes) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Node createChildGroup(Node parent) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void moveToGroup(NodeList nodes, Node group) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
