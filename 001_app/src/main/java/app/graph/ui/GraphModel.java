/*
 * Extends the edge-and-view graph with what editing needs: a node selection set, graph listeners,
 * the canvases that show it and an optional group hierarchy. Graph calls fire when a node or an
 * edge is created and when the outermost update bracket closes, and the override here passes those
 * events on to every registered listener. Node selection lives in this model, while edge and bend
 * selection are read from each edge's realizer and its bends. MapCanvas.setGraph adds and removes
 * canvases from the list, and updateViews repaints them all. Realizer changes are made undoable
 * through the undo support inherited from Graph.
 */
package app.graph.ui;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import javax.swing.undo.AbstractUndoableEdit;

import app.reflect.Node;
import app.reflect.NodeCursor;
import app.reflect.NodeList;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.GraphListener;
import app.geom.Position;
import app.graph.ui.hierarchy.HierarchyManager;

/** The editable graph: selection, listeners, the canvases that show it and its group hierarchy. */
public class GraphModel extends Graph {
  private final List<GraphListener> listeners = new ArrayList<>();
  private final Set<Node> selection = new HashSet<>();
  /**
   * Kept current by MapCanvas.setGraph, which removes a canvas from its old graph's list and adds
   * it to the new one.
   */
  final List<MapCanvas> canvases = new ArrayList<>();
  private HierarchyManager hierarchy;

  public void updateViews() {
    for (MapCanvas canvas : canvases) canvas.updateView();
  }

  public NodeCursor nodes() { return nodes(n -> true); }

  public NodeCursor selectedNodes() { return nodes(selection::contains); }

  /**
   * Copies the matching nodes into a new list, so later changes to the graph do not affect the
   * returned cursor.
   */
  private NodeCursor nodes(Predicate<Node> filter) {
    NodeList list = new NodeList();
    for (Node n : getNodes()) if (filter.test(n)) list.add(n);
    return list.nodes();
  }

  public boolean isSelected(Node node) { return selection.contains(node); }

  /**
   * Only the set changes; no event fires and no canvas is repainted here.
   */
  public void setSelected(Node node, boolean selected) {
    if (selected) selection.add(node);
    else selection.remove(node);
  }

  /** An edge's selection is kept by its realizer. */
  public void setSelected(Edge edge, boolean selected) { getEdgeTool(edge).setSelected(selected); }

  /** A change bracket: listeners hear of the change when the outermost bracket closes. */
  public void beginChange() { beginUpdate(); }

  public void endChange() { endUpdate(); }

  /**
   * Turns the centre into the view's top-left corner: centre (100, 50) on a 40 by 30 box gives x
   * 80 and y 35.
   */
  public void setCenter(Node node, double x, double y) {
    GraphNode view = getGraphNode(node);
    view.x = x - view.width / 2;
    view.y = y - view.height / 2;
  }

  /** The box around all node views and edges; empty for an empty graph. */
  public Rectangle getBoundingBox() {
    // The negative size marks the rectangle as not yet started, so GraphNode.expandBounds replaces
    // it with the first box instead of merging it with the origin.
    Rectangle2D r = new Rectangle2D.Double(0, 0, -1, -1);
    for (Node n : getNodes()) getGraphNode(n).expandBounds(r);
    for (app.reflect.Edge e : getEdges()) getEdgeTool(e).expandBounds(r);
    // With no nodes and no edges, r stays empty and the result is an empty rectangle at the
    // origin.
    return r.isEmpty() ? new Rectangle() : r.getBounds();
  }

  /**
   * Collects the bends that are selected at call time, edge by edge; the cursor walks that
   * snapshot, so selection changes made afterwards are not seen.
   */
  public BendCursor selectedBends() {
    List<Bend> bends = new ArrayList<>();
    for (app.reflect.Edge e : getEdges()) {
      Tool tool = getEdgeTool(e);
      for (int i = 0; i < tool.getBendCount(); i++) if (tool.getBendAt(i).isSelected()) bends.add(tool.getBendAt(i));
    }
    return new BendCursor() {
      private int i;
      public boolean ok() { return i < bends.size(); }
      public Bend bend() { return bends.get(i); }
      public void next() { i++; }
    };
  }

  public EdgeCursor selectedEdges() {
    EdgeList list = new EdgeList();
    for (app.reflect.Edge e : getEdges()) if (getEdgeTool(e).isSelected()) list.add((Edge) e);
    return list.edges();
  }

  /** Records the realizers of the edges as they are now, so that an undo brings them back. */
  public void backupRealizers(EdgeCursor edges) {
    // Posts one undoable edit per edge, each holding a duplicate of the realizer as it is now.
    for (; edges.ok(); edges.next()) {
      Edge edge = edges.edge();
      Tool saved = getEdgeTool(edge).duplicate();
      apply(new AbstractUndoableEdit() {
        private Tool other = saved;

        // Undo and redo both swap the installed realizer with the one held, so undo puts the saved
        // copy back and keeps the later realizer for redo; super.undo and super.redo reject a call
        // made in the wrong state.
        public void undo() { super.undo(); swap(); }
        public void redo() { super.redo(); swap(); }

        private void swap() {
          Tool current = getEdgeTool(edge);
          setRealizer(edge, other);
          other = current;
        }
      });
    }
  }

  /**
   * Casts the edge's tool, so a realizer that is not an EdgePath throws ClassCastException.
   */
  public EdgePath getRealizer(Edge edge) { return (EdgePath) getEdgeTool(edge); }

  public void addGraphListener(GraphListener l) { listeners.add(l); }
  public void removeGraphListener(GraphListener l) { listeners.remove(l); }

  @Override
  void fire(int type, Object subject) {
    // Iterates over a copy, so a listener may add or remove listeners while the event is
    // delivered.
    for (GraphListener l : new ArrayList<>(listeners)) l.onGraphEvent(type, subject);
  }

  /**
   * The absolute point is the end node view's centre plus the offset stored in the realizer's end
   * coordinates, as computed in Graph.endPoint.
   */
  public Position getSourcePointAbs(Edge edge) { return getStartPoint(edge); }

  public Position getTargetPointAbs(Edge edge) { return getEndPoint(edge); }

  public void setSourcePointAbs(Edge edge, Position p) { setEnd(edge, p, true); }

  public void setTargetPointAbs(Edge edge, Position p) { setEnd(edge, p, false); }

  /** Null when the graph has no group hierarchy. */
  public HierarchyManager getHierarchyManager() { return hierarchy; }

  public void setHierarchyManager(HierarchyManager hierarchy) { this.hierarchy = hierarchy; }
}
