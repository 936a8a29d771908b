package app.graph.ui;

public class HitInfo extends HitResult {
  public Bend getHitBend() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public app.base.Edge getHitEdge() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
