/*
 * Paints a graph element from its bends and path, either fully or in a quicker sloppy form.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface Renderer {
  void paint(GraphElement e, BendList bends, GeneralPath path, Graphics2D g, boolean highlighted);
  void paintSloppy(GraphElement e, BendList bends, GeneralPath path, Graphics2D g, boolean highlighted);
}
