/*
 * Holds only a reference to a canvas and has no behaviour.
 */
package app.graph.ui;

class MapViewer {
  MapCanvas canvas;
}
