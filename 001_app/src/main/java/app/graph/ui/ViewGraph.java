/*
 * Builds nodes and edges from plain descriptors and reads them back. Node descriptors carry
 * position, size and label; edge descriptors carry a flat x, y bend array plus four end offsets.
 * createEdge and getEdgeDescriptor use the same layout, so a descriptor read from one edge
 * recreates its bends and ends.
 */
package app.graph.ui;

import app.reflect.Edge;
import app.reflect.Node;

/** A graph whose nodes and edges are described by descriptors. */
public class ViewGraph extends GraphModel {
  public ViewGraph() {
  }

  /** A copy of original's nodes and edges with their descriptors. */
  public ViewGraph(ViewGraph original) {
    new GraphCopySupport().copy(original, this, new DefaultGraphFactory());
  }

  public Node createNode(NodeDescriptor d) {
    Node node = createNode();
    GraphNode view = getGraphNode(node);
    view.x = d.x;
    view.y = d.y;
    view.setSize(d.width, d.height);
    view.setLabelText(d.label);
    return node;
  }

  public NodeDescriptor getNodeDescriptor(Node node) {
    GraphNode v = getGraphNode(node);
    return new NodeDescriptor(v.x, v.y, v.width, v.height, v.labelText);
  }

  public Edge createEdge(Node source, Node target, EdgeDescriptor d) {
    Edge edge = createEdge(source, target);
    Tool tool = getEdgeTool(edge);
    // Bends are read in x, y pairs and a trailing odd value is ignored; for example, an array of
    // length 5 yields two bends.
    for (int i = 0; i + 1 < d.bends.length; i += 2) tool.bends.insert(new Bend(d.bends[i], d.bends[i + 1]), null, 1);
    tool.setSourceCoords(new Port(d.ends[0], d.ends[1]));
    tool.setTargetCoords(new Port(d.ends[2], d.ends[3]));
    return edge;
  }

  public EdgeDescriptor getEdgeDescriptor(Edge edge) {
    Tool tool = getEdgeTool(edge);
    double[] bends = new double[2 * tool.getBendCount()];
    for (int i = 0; i < bends.length; i += 2) {
      bends[i] = tool.getBendAt(i / 2).getX();
      bends[i + 1] = tool.getBendAt(i / 2).getY();
    }
    EdgeDescriptor d = new EdgeDescriptor(bends);
    // ends holds source dx and dy, then target dx and dy, which is the order createEdge reads
    // back.
    d.ends = new double[] {tool.getSourceCoords().dx, tool.getSourceCoords().dy, tool.getTargetCoords().dx, tool.getTargetCoords().dy};
    return d;
  }
}
