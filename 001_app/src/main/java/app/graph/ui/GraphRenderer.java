/*
 * Single-method contract for painting a whole graph model onto graphics.
 */
package app.graph.ui;

import java.awt.Graphics2D;

interface GraphRenderer {
  void paint(Graphics2D g, GraphModel graph);
}
