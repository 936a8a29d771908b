package app.graph.ui;

import java.util.Set;

import app.geom.Position;
import app.util.ValueHolder;

public class SnapContext {
  private CanvasView view;
  private boolean nodeSnapping, segmentSnapping, bendSnapping, gridSnapping, labelSnapping, portSnapping;

  public SnapContext(CanvasView view) { this.view = view; }

  public void setNodeSnapping(boolean on) { nodeSnapping = on; }
  public void setSegmentSnapping(boolean on) { segmentSnapping = on; }
  public void setBendSnapping(boolean on) { bendSnapping = on; }
  public void setGridSnapping(boolean on) { gridSnapping = on; }
  public void setLabelSnapping(boolean on) { labelSnapping = on; }
  public void setPortSnapping(boolean on) { portSnapping = on; }

  public void initialize(CanvasView view) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void initializeMove(Position anchor, Set fixed, Set movedBends, Set movedNodes, ValueHolder extra) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void addMovePair(MovePair pair) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void addSnapHandler(SnapHandler handler) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public Position snap(Position p) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void clear() {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void cleanUp() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
