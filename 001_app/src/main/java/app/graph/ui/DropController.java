/*
 * Holds the node being dragged and the active drop listener. It also builds drop handlers that
 * accept a drag only if it offers a given data flavor: the node flavor or the standard file-list
 * flavor.
 */
package app.graph.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetListener;

class DropController {
  private GraphNode dragNode;
  private DropTargetListener activeListener;

  GraphNode getDragNode() { return dragNode; }
  void setDragNode(GraphNode node) { dragNode = node; }
  DropTargetListener getActiveListener() { return activeListener; }
  void setActiveListener(DropTargetListener l) { activeListener = l; }

  /**
   * Built once per class, with GraphNode as the representation class under the serialized-object
   * MIME type.
   */
  private static final DataFlavor NODE_FLAVOR = new DataFlavor(GraphNode.class, "Graph node");

  /** Tells whether a drag offers the node flavor. */
  DropHandler nodeHandler() { return offering(NODE_FLAVOR); }

  /** Tells whether a drag offers the file flavor. */
  DropHandler fileHandler() { return offering(getFileFlavor()); }

  /**
   * The handler checks only the offered flavors, not the drop action or location.
   */
  private static DropHandler offering(DataFlavor flavor) { return e -> e.isDataFlavorSupported(flavor); }

  static DataFlavor getNodeFlavor() { return NODE_FLAVOR; }

  static DataFlavor getFileFlavor() { return DataFlavor.javaFileListFlavor; }
}
