/*
 * A package-internal painted object that reports its bounding rectangle.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

interface Drawable {
  void paint(Graphics2D g);
  Rectangle getBounds();
}
