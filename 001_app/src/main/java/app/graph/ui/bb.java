package app.graph.ui;

import java.awt.geom.GeneralPath;

/** The registry key of the path calculator. */
public interface bb {
  /** The path through the points (x, y pairs from source to target), or null when there is none to draw. */
  GeneralPath calculatePath(Tool tool, double[] points);
}
