/*
 * Contract for painting an element's focus from its bends and drawn path.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface FocusPainter {
  void paint(GraphElement e, BendList bends, GeneralPath path, Graphics2D g);
}
