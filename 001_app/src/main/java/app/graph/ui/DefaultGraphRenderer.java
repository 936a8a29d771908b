package app.graph.ui;

import java.awt.Graphics2D;

class DefaultGraphRenderer implements GraphRenderer {
  public void paint(Graphics2D g, ViewGraph graph) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
