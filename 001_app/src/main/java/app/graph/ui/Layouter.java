/*
 * Applies a layout to one element, given its bends and path.
 */
package app.graph.ui;

import java.awt.geom.GeneralPath;

public interface Layouter {
  void layout(GraphElement e, BendList bends, GeneralPath path, Layout layout);
}
