package app.graph.ui;

/** A hit as the edit modes read it: the bend handle, else the edge under the point. */
public class HitInfo extends HitResult {
  HitInfo(HitResult hit) {
    bend = hit.bend;
    port = hit.port;
    handle = hit.handle;
    edge = hit.edge;
    node = hit.node;
  }

  public Bend getHitBend() { return bend; }

  /** Null when no edge of the editable kind is hit. */
  public app.base.Edge getHitEdge() { return edge instanceof app.base.Edge ? (app.base.Edge) edge : null; }
}
