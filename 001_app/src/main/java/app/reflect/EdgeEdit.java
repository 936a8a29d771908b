package app.reflect;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

public class EdgeEdit extends AbstractUndoableEdit {
  public EdgeEdit(Edge edge) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public UndoableEdit toCommand() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
