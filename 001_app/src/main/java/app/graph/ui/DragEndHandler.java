/*
 * Resets the shared DropController drag state when a drag that began on this node finishes.
 */
package app.graph.ui;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler extends DragSourceAdapter {
   private final DropController controller;
   private final GraphNode node;

   DragEndHandler(DropController pController, GraphNode pNode) {
      this.controller = pController;
      this.node = pNode;
   }

   public void dragDropEnd(
         DragSourceDropEvent e) {
      // Clears only if this node is still the recorded drag node, so a newer drag from another
      // node is left alone.
      if (this.controller.getDragNode() == this.node) {
         this.controller.setDragNode(null);
         // DropDispatcher.dragEnter picks a new listener only while this is null.
         this.controller.setActiveListener(null);
      }
   }
}
