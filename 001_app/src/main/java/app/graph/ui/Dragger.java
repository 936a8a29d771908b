/*
 * A strategy that fills the given rectangle with bounds for an element, from its bends and path.
 */
package app.graph.ui;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public interface Dragger {
  void calculateBounds(GraphElement e, BendList bends, GeneralPath path, Rectangle2D bounds);
}
