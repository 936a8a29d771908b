/*
 * Holds a zoom level and applies it to the viewer's canvas when applyZoom is called.
 */
package app.graph.ui;

class ZoomTask extends Task {
   private final double newZoom;
   private final MapViewer viewer;

   ZoomTask(MapViewer viewer, double newZoom) {
      this.viewer = viewer;
      this.newZoom = newZoom;
   }

   public void applyZoom() {
      this.viewer.canvas.setZoom(this.newZoom);
   }
}
