package app.graph.ui;

public class EdgeTool extends EdgePath {
  public Tool createCopy(Tool original) {
    throw new UnsupportedOperationException("SKELETON");
  }
}
