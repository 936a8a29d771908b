package app.graph.ui.hierarchy;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.reflect.Node;
import app.reflect.NodeCursor;
import app.reflect.NodeList;
import app.graph.ui.GraphModel;
import app.graph.ui.GraphNode;
import app.graph.ui.GroupGraphNode;

/** The group hierarchy of a graph: each node sits in a group node or, with a null parent, at the top. */
public class HierarchyManager {
  private static final double INSET = 10, LABEL_SPACE = 16;
  private final GraphModel graph;
  private final Map<Node, Node> parents = new HashMap<>();

  public HierarchyManager(GraphModel graph) {
    this.graph = graph;
    graph.setHierarchyManager(this);
  }

  public Node getParent(Node node) { return parents.get(node); }

  /** A new, empty group node at the top level. */
  public Node createGroupNode(GraphModel graph) {
    Node group = graph.createNode();
    graph.setGraphNode(group, new GroupGraphNode());
    return group;
  }

  /** The innermost group that holds all the nodes; null for the top level. */
  public Node findCommonParent(NodeList nodes) {
    NodeCursor c = nodes.nodes();
    if (!c.ok()) return null;
    List<Node> common = ancestors(c.node());
    for (c.next(); c.ok(); c.next()) common.retainAll(ancestors(c.node()));
    return common.isEmpty() ? null : common.get(0);
  }

  private List<Node> ancestors(Node node) {
    List<Node> list = new ArrayList<>();
    for (Node p = parents.get(node); p != null; p = parents.get(p)) list.add(p);
    return list;
  }

  public Node createChildGroup(Node parent) {
    Node group = createGroupNode(graph);
    if (parent != null) parents.put(group, parent);
    return group;
  }

  /** Puts the nodes into the group, which then frames them. */
  public void moveToGroup(NodeList nodes, Node group) {
    Rectangle2D r = new Rectangle2D.Double(0, 0, -1, -1);
    for (NodeCursor c = nodes.nodes(); c.ok(); c.next()) {
      parents.put(c.node(), group);
      graph.getGraphNode(c.node()).expandBounds(r);
    }
    GraphNode view = graph.getGraphNode(group);
    view.setSize(r.getWidth() + 2 * INSET, r.getHeight() + 2 * INSET + LABEL_SPACE);
    graph.setCenter(group, r.getCenterX(), r.getCenterY() - LABEL_SPACE / 2);
  }
}
