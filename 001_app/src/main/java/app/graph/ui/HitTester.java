/*
 * Tests a point against an element, its bends and drawn path, as a boolean or a code.
 */
package app.graph.ui;

import java.awt.geom.GeneralPath;

public interface HitTester {
  boolean contains(GraphElement e, BendList bends, GeneralPath path, double x, double y);
  int hitCode(GraphElement e, BendList bends, GeneralPath path, double x, double y);
}
