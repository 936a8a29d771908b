package app.graph.ui;

import java.awt.event.ActionEvent;

public class GraphEditor {
  public Object getActionTarget(ActionEvent e) {
    throw new UnsupportedOperationException("SKELETON");
  }

  public void runAction(byte code, Object target) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
