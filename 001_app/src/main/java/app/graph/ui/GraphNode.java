package app.graph.ui;

import java.awt.geom.Rectangle2D;

public class GraphNode implements PaintedNode {
  public static boolean debug;
  public static boolean debugFlag;
  public static boolean flowFlag;

  protected double x, y, width, height;
  app.reflect.Node node;
  String labelText;

  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }
  public double getCenterX() { return x + width / 2; }
  public double getCenterY() { return y + height / 2; }

  public void setSize(double w, double h) {
    width = w;
    height = h;
  }

  public boolean contains(double px, double py) {
    return px >= x && py >= y && px <= x + width && py <= y + height;
  }

  public boolean contains(double px, double py, boolean exact) { return contains(px, py); }

  public void expandBounds(Rectangle2D r) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public app.reflect.Node getNode() { return node; }

  public void setLabelText(String text) { labelText = text; }
}
