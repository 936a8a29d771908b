package app.graph.ui;

import javax.swing.CellEditor;
import javax.swing.JComponent;

/**
 * cell editor interface for GraphNode usage. The method of this interface
 * takes the canvas and the node as additional parameters. see the base class.
 */
public interface TreeNodeCellEditor extends CellEditor {
   /**
    * Returns the editor component for value on the given node within that canvas.
    */
   JComponent getNodeCellEditorComponent(MapCanvas canvas, GraphNode node,
         Object value, boolean isSelected);
}
