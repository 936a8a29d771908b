package app.graph.ui;

import javax.swing.JPanel;

public class EditorPanel extends JPanel {
  public void updateState(boolean on) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
