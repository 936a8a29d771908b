package app.graph.ui;

import java.awt.geom.GeneralPath;

/** Straight segments from the source end through the bends to the target end, each end cut back to its node's border. */
class DefaultPathCalculator implements PathCalculator {
  static final DefaultPathCalculator INSTANCE = new DefaultPathCalculator();

  public GeneralPath calculatePath(Tool tool, double[] points) {
    double[] p = points.clone();
    int n = p.length;
    clip(p, 0, 2, tool.getSourceGraphNode());
    clip(p, n - 2, n - 4, tool.getTargetGraphNode());
    GeneralPath path = new GeneralPath();
    path.moveTo(p[0], p[1]);
    for (int i = 2; i < n; i += 2) path.lineTo(p[i], p[i + 1]);
    return path;
  }

  /** Moves the end point at i, when it lies in the node, to where the line from it to the point at j leaves the node, at most to j. */
  private static void clip(double[] p, int i, int j, GraphNode node) {
    if (node == null || !node.contains(p[i], p[i + 1])) return;
    double dx = p[j] - p[i], dy = p[j + 1] - p[i + 1], t = 1;
    if (dx != 0) t = Math.min(t, ((dx > 0 ? node.x + node.width : node.x) - p[i]) / dx);
    if (dy != 0) t = Math.min(t, ((dy > 0 ? node.y + node.height : node.y) - p[i + 1]) / dy);
    p[i] += t * dx;
    p[i + 1] += t * dy;
  }
}
