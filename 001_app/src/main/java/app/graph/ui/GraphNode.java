/*
 * Holds a node's box and label text and paints them: a filled box, a frame that turns red when
 * selected, and the label centred in the box. Graph.setGraphNode links the view back to its node,
 * and expandBounds lets the model grow one bounding box over all views.
 */
package app.graph.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** The view of a node: its box in world coordinates (x, y is the top-left corner) and its label. */
public class GraphNode implements PaintedNode {
  /**
   * A new view is 40 by 30 until setSize changes it.
   */
  protected double x, y, width = 40, height = 30;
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

  /**
   * The exact flag is ignored; both forms test the closed box, with its edges included.
   */
  public boolean contains(double px, double py, boolean exact) { return contains(px, py); }

  /** Adds this box to r; an r of negative size counts as empty. */
  public void expandBounds(Rectangle2D r) {
    // For example, an r of size -1 by -1 becomes exactly this box.
    if (r.getWidth() < 0 || r.getHeight() < 0) r.setRect(x, y, width, height);
    else r.add(new Rectangle2D.Double(x, y, width, height));
  }

  public app.reflect.Node getNode() { return node; }

  public void setLabelText(String text) { labelText = text; }

  void paint(Graphics2D g, boolean selected) {
    Rectangle2D box = new Rectangle2D.Double(x, y, width, height);
    g.setColor(new Color(255, 204, 0));
    g.fill(box);
    paintFrame(g, box, selected);
    if (labelText != null) {
      FontMetrics m = g.getFontMetrics();
      // Centres the text: left is the centre minus half the string width, and the baseline lies
      // half of ascent minus descent below the centre, which puts the middle of the glyphs on the
      // centre line.
      paintLabel(g, labelText, getCenterX() - m.stringWidth(labelText) / 2.0, getCenterY() + (m.getAscent() - m.getDescent()) / 2.0);
    }
  }

  void paintFrame(Graphics2D g, Rectangle2D box, boolean selected) {
    g.setColor(selected ? Color.RED : Color.BLACK);
    g.draw(box);
  }

  static void paintLabel(Graphics2D g, String text, double left, double baseline) {
    g.setColor(Color.BLACK);
    g.drawString(text, (float) left, (float) baseline);
  }
}
