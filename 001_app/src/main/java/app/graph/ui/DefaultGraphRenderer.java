/*
 * Splits the nodes into group nodes and others in a single pass, then paints in layers, so edges
 * cover groups but stay under ordinary nodes. Each node is painted with its selection state.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.reflect.Node;
import app.reflect.NodeCursor;
import app.reflect.Edge;

/** Paints the group nodes (larger, outer ones first), then the edges, then the other nodes, in world coordinates. */
class DefaultGraphRenderer implements GraphRenderer {
  public void paint(Graphics2D g, GraphModel graph) {
    List<Node> groups = new ArrayList<>(), others = new ArrayList<>();
    for (NodeCursor c = graph.nodes(); c.ok(); c.next())
      (graph.getGraphNode(c.node()) instanceof GroupGraphNode ? groups : others).add(c.node());
    // The sort key is the negated area, so bigger groups paint first and nested ones stay visible:
    // a 200x100 group (-20000) paints before a 50x40 one (-2000). List.sort is stable, so groups
    // of equal area keep graph order.
    groups.sort(Comparator.comparingDouble(n -> -graph.getGraphNode(n).width * graph.getGraphNode(n).height));
    for (Node n : groups) graph.getGraphNode(n).paint(g, graph.isSelected(n));
    for (Edge e : graph.getEdges()) graph.getEdgeTool(e).paint(g);
    for (Node n : others) graph.getGraphNode(n).paint(g, graph.isSelected(n));
  }
}
