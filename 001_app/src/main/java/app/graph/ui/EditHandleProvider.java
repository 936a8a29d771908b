/*
 * Creates edit handles at screen positions and exposes a holder provider.
 */
package app.graph.ui;

public interface EditHandleProvider {
  EditHandle createEditHandle(MapCanvas canvas, double scrX, double scrY, HitPosition pos);
  EditHandleProvider getHolder();
}
