/*
 * A strategy that creates an edit handle for an element at a screen position.
 */
package app.graph.ui;

public interface EditHandleFactory {
  EditHandle createEditHandle(GraphElement e, MapCanvas canvas, double scrX, double scrY, HitPosition pos);
}
