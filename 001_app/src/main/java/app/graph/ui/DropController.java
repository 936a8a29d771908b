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

  DropHandler nodeHandler() {
    throw new UnsupportedOperationException("SKELETON");
  }

  DropHandler fileHandler() {
    throw new UnsupportedOperationException("SKELETON");
  }

  static DataFlavor getNodeFlavor() {
    throw new UnsupportedOperationException("SKELETON");
  }

  static DataFlavor getFileFlavor() { return DataFlavor.javaFileListFlavor; }
}
