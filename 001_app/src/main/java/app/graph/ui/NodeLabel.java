/*
 * Holds a label's text, which GroupGraphNode.paint reads directly.
 */
package app.graph.ui;

public class NodeLabel {
  String text;

  public void setText(String text) { this.text = text; }
}
