package app.graph.ui;

import java.awt.geom.GeneralPath;

/** Computes the path that an edge is drawn along; a session must have one. */
public interface PathCalculator {
  /** The path through the points (x, y pairs from source to target), or null when there is none to draw. */
  GeneralPath calculatePath(Tool tool, double[] points);
}
