/*
 * A strategy that paints an element's bends along its path, with a highlight flag.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface BendsPainter {
  void paintBends(GraphElement e, BendList bends, GeneralPath path, Graphics2D g, boolean highlighted);
}
