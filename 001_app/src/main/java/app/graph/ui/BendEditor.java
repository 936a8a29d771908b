/*
 * A strategy that computes a byte direction for moving a bend from an old point to the current
 * one.
 */
package app.graph.ui;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface BendEditor {
  byte computeDirection(GraphElement e, BendList bends, GeneralPath path, Point2D old, Point2D current);
}
