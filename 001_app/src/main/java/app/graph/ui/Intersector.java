/*
 * Tests whether an element, with its bends and path, meets a rectangle.
 */
package app.graph.ui;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public interface Intersector {
  boolean intersects(GraphElement e, BendList bends, GeneralPath path, Rectangle2D r, boolean partial);
}
