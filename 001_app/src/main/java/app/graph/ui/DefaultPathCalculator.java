package app.graph.ui;

import java.awt.geom.GeneralPath;

/** Straight segments from the source end through the bends to the target end. */
class DefaultPathCalculator implements bb {
  static final DefaultPathCalculator INSTANCE = new DefaultPathCalculator();

  public GeneralPath calculatePath(Tool tool, double[] points) {
    GeneralPath p = new GeneralPath();
    p.moveTo(points[0], points[1]);
    for (int i = 2; i < points.length; i += 2) p.lineTo(points[i], points[i + 1]);
    return p;
  }
}
