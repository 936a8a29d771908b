/*
 * Its copy is a new EdgeTool that takes the original's attributes.
 */
package app.graph.ui;

/** The default polyline realizer. */
public class EdgeTool extends EdgePath {
  public Tool createCopy(Tool original) {
    EdgeTool copy = new EdgeTool();
    copy.copyAttributes(original);
    return copy;
  }
}
