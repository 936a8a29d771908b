/*
 * Animates the canvas from its current zoom and center to target values by straight-line blending.
 * saveStart must run before interpolate because it records the start values.
 */
package app.graph.ui;

import app.graph.animation.Animation;
import app.graph.animation.Target;

import java.awt.geom.Point2D;

class ZoomAnimation implements Animation {
   double targetZoom;
   Point2D targetCenter;
   double startZoom;
   Point2D startCenter;
   MapCanvas canvas;

   public ZoomAnimation(MapCanvas canvas, double targetZoom, Point2D targetCenter) {
      this.targetZoom = targetZoom;
      this.targetCenter = targetCenter;
      this.canvas = canvas;
   }

   public Target getTarget() {
      return this.canvas;
   }

   public long getDuration() {
      return 500;
   }

   public void saveStart() {
      this.startZoom = this.canvas.getZoom();
      this.startCenter = this.canvas.getCenter();
   }

   /**
    * Example: fraction 0.25 from zoom 1 to 3 gives 0.75*1 + 0.25*3 = 1.5. Fraction 0 gives the
    * start and 1 gives the target.
    */
   public void interpolate(double fraction) {
      double complement = 1.0 - fraction;
      // update the map canvas with this snapshot
      this.canvas.setZoom(complement * this.startZoom +
            fraction * this.targetZoom);

      this.canvas.setCenter(
            complement * this.startCenter.getX() +
                  fraction * this.targetCenter.getX(),
            complement * this.startCenter.getY() +
                  fraction * this.targetCenter.getY());

   }

   public void finish() {
   }

}
