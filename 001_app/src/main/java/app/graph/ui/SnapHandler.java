package app.graph.ui;

import app.geom.Position;

/** Decides which coordinates of a move snap, and offers their targets to the snap context. */
public abstract class SnapHandler {
  abstract void snap(SnapContext ctx, Position pointer);

  /** Offers the snap line nearest to moved, and its grid line when grid snapping is on. */
  static void offerLines(SnapContext ctx, OrthogonalEdgeEditMode mode, boolean xAxis, double moved, double limit) {
    offer(ctx, mode, xAxis, moved, ctx.nearest(xAxis, moved), limit);
    if (ctx.gridSnapping && mode.gridSize > 0) offer(ctx, mode, xAxis, moved, xAxis ? mode.adjustX(moved) : mode.adjustY(moved), limit);
  }

  /** Offers target for moved, keeping the pointer within the mode's drag bounds. */
  static void offer(SnapContext ctx, OrthogonalEdgeEditMode mode, boolean xAxis, double moved, double target, double limit) {
    DragBounds b = OrthogonalEdgeEditMode.dragBufferOf(mode);
    ctx.offer(xAxis, moved, target, xAxis ? b.getMinX() : b.getMinY(), xAxis ? b.getMaxX() : b.getMaxY(), limit);
  }
}
