package app.graph.ui;

import java.util.Map;

class GraphCopySupport {
  /** Hands the maps of a finished copy to outer. */
  static void copyOuterGraph(GraphCopySupport outer, app.reflect.Graph src, Map node2node, Map edge2edge) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
