/*
 * A package-internal test of whether a drag-over event can be accepted.
 */
package app.graph.ui;

import java.awt.dnd.DropTargetDragEvent;

interface DropHandler {
  boolean accepts(DropTargetDragEvent e);
}
