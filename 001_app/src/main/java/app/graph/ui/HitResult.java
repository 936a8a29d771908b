package app.graph.ui;

import app.reflect.Edge;

public class HitResult {
  public boolean isEdgeHit() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Edge getEdge() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isBendHit() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Bend getBendHandle() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isNodeHit() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Port getEdgeHandle() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public boolean isHandleHit() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public ToolHandle getHandle() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
