package app.graph.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

import app.geom.DPoint;
import app.graph.animation.Target;

/** Shows a graph: the world point getCenter() at the middle of the component, scaled by the zoom. */
public class MapCanvas extends JComponent implements CanvasView, Target {
  GraphModel graph;
  private double zoom = 1;
  private double centerX, centerY;
  private final GraphRenderer renderer = new DefaultGraphRenderer();
  /** Painted over the graph, in world coordinates. */
  final List<Drawable> drawables = new ArrayList<>();

  public MapCanvas() { this(new GraphModel()); }

  public MapCanvas(GraphModel graph) {
    setGraph(graph);
    setBackground(Color.WHITE);
    setOpaque(true);
  }

  public GraphModel getGraph() { return graph; }

  /** Shows another graph; fires "Graph2D". */
  public void setGraph(GraphModel graph) {
    GraphModel old = this.graph;
    if (old != null) old.canvases.remove(this);
    this.graph = graph;
    graph.canvases.add(this);
    firePropertyChange("Graph2D", old, graph);
    updateView();
  }

  /** The world point at the middle of the view. */
  public Point2D getViewCenter() { return getCenter(); }

  public double getZoom() { return zoom; }

  public void setZoom(double zoom) {
    double old = this.zoom;
    this.zoom = zoom;
    firePropertyChange("Zoom", old, zoom);
    repaint();
  }

  public Point2D getCenter() { return new Point2D.Double(centerX, centerY); }

  public void setCenter(double x, double y) {
    centerX = x;
    centerY = y;
    repaint();
  }

  public void updateView() { repaint(); }

  /**
   * What lies at a world point: a bend handle (of the selected edges, or of all), an edge end, a slot handle and
   * an edge, each the topmost one found, and the smallest node containing it. The layer is not used.
   */
  public HitResult pick(double x, double y, int layer, boolean all) {
    HitResult hit = new HitResult();
    for (int i = graph.getEdges().size(); i-- > 0;) {
      Tool t = graph.getEdgeTool(graph.getEdges().get(i));
      if (hit.bend == null && (all || t.isSelected())) hit.bend = t.bends.bendAt(x, y);
      for (Coords c : new Coords[] {t.getSourceCoords(), t.getTargetCoords()})
        if (hit.port == null && c instanceof Port && ((Port) c).hitTest(x, y)) hit.port = (Port) c;
      for (int k = 0; hit.handle == null && k < t.getAnchorCount(); k++) {
        DPoint p = t.getSlot(k).getAnchor().getPoint();
        if (DPoint.distance(p.x, p.y, x, y) <= Tool.TOLERANCE) hit.handle = t.getSlot(k);
      }
      if (hit.edge == null && t.isHittable() && t.hitTest(x, y)) hit.edge = t.getEdge();
    }
    double area = Double.POSITIVE_INFINITY;
    for (app.reflect.Node n : graph.getNodes()) {
      GraphNode v = graph.getGraphNode(n);
      if (v.contains(x, y) && v.width * v.height < area) {
        hit.node = n;
        area = v.width * v.height;
      }
    }
    return hit;
  }

  public double toWorldX(int x) { return (x - getWidth() / 2.0) / zoom + centerX; }

  public double toWorldY(int y) { return (y - getHeight() / 2.0) / zoom + centerY; }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setColor(getBackground());
    g2.fillRect(0, 0, getWidth(), getHeight());
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.translate(getWidth() / 2.0, getHeight() / 2.0);
    g2.scale(zoom, zoom);
    g2.translate(-centerX, -centerY);
    renderer.paint(g2, graph);
    for (Drawable d : drawables) d.paint(g2);
    g2.dispose();
  }
}
