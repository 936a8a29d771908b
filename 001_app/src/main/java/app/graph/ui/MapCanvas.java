package app.graph.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import javax.swing.JComponent;

import app.graph.animation.Target;

/** Shows a graph: the world point getCenter() at the middle of the component, scaled by the zoom. */
public class MapCanvas extends JComponent implements CanvasView, Target {
  GraphModel graph;
  private double zoom = 1;
  private double centerX, centerY;
  private final GraphRenderer renderer = new DefaultGraphRenderer();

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
  }

  public Point2D getCenter() { return new Point2D.Double(centerX, centerY); }

  public void setCenter(double x, double y) {
    centerX = x;
    centerY = y;
  }

  public void updateView() { repaint(); }

  public HitResult pick(double x, double y, int layer, boolean all) {
    throw new UnsupportedOperationException("SKELETON");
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
    g2.dispose();
  }
}
