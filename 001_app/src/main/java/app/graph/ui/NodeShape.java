/*
 * Box geometry and point containment, with a variant taking an exactness flag.
 */
package app.graph.ui;

public interface NodeShape {
  double getX();
  double getY();
  double getWidth();
  double getHeight();
  boolean contains(double x, double y);
  boolean contains(double x, double y, boolean exact);
}
