package app.graph.ui;

import java.util.ArrayList;
import java.util.List;

import F.reflect.Node;
import F.reflect.NodeCursor;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.GraphListener;
import app.geom.Position;

public class GraphModel extends Graph {
  private final List<GraphListener> listeners = new ArrayList<>();

  public Node createNode() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void updateViews() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeCursor nodes() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public NodeCursor selectedNodes() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isSelected(Node node) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setSelected(Node node, boolean selected) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setSelected(Edge edge, boolean selected) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void beginChange() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void endChange() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setCenter(Node node, double x, double y) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public BendCursor selectedBends() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public EdgeCursor selectedEdges() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void backupRealizers(EdgeCursor edges) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public EdgePath getRealizer(Edge edge) { return (EdgePath) getEdgeTool(edge); }

  public void addGraphListener(GraphListener l) { listeners.add(l); }
  public void removeGraphListener(GraphListener l) { listeners.remove(l); }

  public Position getSourcePointAbs(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Position getTargetPointAbs(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setSourcePointAbs(Edge edge, Position p) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void setTargetPointAbs(Edge edge, Position p) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
