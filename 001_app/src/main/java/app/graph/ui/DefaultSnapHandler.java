/*
 * A snap handler for an orthogonal edge edit mode. For each move pair it offers snap lines through
 * the pair's moved coordinate, within a maximum distance.
 */
package app.graph.ui;

import app.geom.Position;

/** Snaps every moved pair whose segment lies along the axis that both its elements move on. */
class DefaultSnapHandler extends SnapHandler {
  final OrthogonalEdgeEditMode mode;
  final double maxDistance;

  DefaultSnapHandler(OrthogonalEdgeEditMode mode, double maxDistance) {
    this.mode = mode;
    this.maxDistance = maxDistance;
  }

  void snap(SnapContext ctx, Position p) {
    Position a = OrthogonalEdgeEditMode.anchorOf(mode);
    for (MovePair pair : ctx.pairs) {
      MovableElement f = pair.getFirst(), s = pair.getSecond();
      // The offset is the pointer position minus the mode's anchor, which is how far the drag has
      // gone.
      Position m = f.movedLocation(p.x - a.x, p.y - a.y);
      // Bit 1 of axes is x and bit 2 is y. The location test uses exact double equality, so a pair
      // off by a rounding error offers no line.
      if ((f.axes & s.axes & 1) != 0 && f.getLocation().x == s.getLocation().x) offerLines(ctx, mode, true, m.x, maxDistance);
      if ((f.axes & s.axes & 2) != 0 && f.getLocation().y == s.getLocation().y) offerLines(ctx, mode, false, m.y, maxDistance);
    }
  }
}
