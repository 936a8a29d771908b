/*
 * Drives the reconnect gesture. start stores the graph, the edge and the press point, sets the
 * owning handler active only for a non-null edge, and registers this state as a drawable preview.
 * A left release picks the node under the pointer and asks the owner to reconnect there, then ends
 * the gesture even if no node was hit. paint and getBounds pass the edge's tool to the owner, so
 * they rely on start having set an edge.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.geom.DPoint;
import app.reflect.Edge;
import app.reflect.NodeRef;

/** The reconnect gesture: press on an edge, release over a node; the edge shows as a preview meanwhile. */
public class ReconnectState extends Handler implements Drawable {
  final EdgeReconnectHandler owner;
  private Graph graph;
  private Edge edge;
  private DPoint press;

  ReconnectState(EdgeReconnectHandler owner, Placeholder unused) { this.owner = owner; }

  /** The state of a new reconnect handler, to install on a canvas. */
  public static ReconnectState create() { return new EdgeReconnectHandler().createState(); }

  void start(Graph graph, Edge edge, DPoint press) {
    this.graph = graph;
    this.edge = edge;
    this.press = press;
    owner.setActive(edge != null);
    if (edge == null) return;
    canvas().drawables.add(this);
    Rectangle r = getBounds();
    MapCanvas c = canvas();
    double z = c.getZoom();
    // Converts the world-space preview bounds to view pixels relative to the view's origin, padded
    // by 2 pixels on each side plus one for rounding.
    c.repaint((int) ((r.x - c.toWorldX(0)) * z) - 2, (int) ((r.y - c.toWorldY(0)) * z) - 2,
        (int) (r.width * z) + 5, (int) (r.height * z) + 5);
  }

  public void mousePressedLeft(double x, double y) {
    if (owner.isEnabled()) owner.handleMousePress(canvas(), x, y, this);
  }

  public void mouseReleasedLeft(double x, double y) {
    if (edge == null) return;
    NodeRef node = canvas().pick(x, y, -1, true).getNode();
    if (node != null) owner.reconnectEdge(graph, edge, press, node);
    owner.setActive(false);
    edge = null;
    canvas().drawables.remove(this);
    canvas().repaint();
  }

  public void paint(Graphics2D g) { owner.paintPreview(g, graph.getEdgeTool(edge), press); }

  public Rectangle getBounds() { return owner.getDirtyRect(graph.getEdgeTool(edge), press); }

  private MapCanvas canvas() { return (MapCanvas) view; }
}
