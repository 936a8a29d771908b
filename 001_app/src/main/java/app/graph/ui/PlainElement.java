/*
 * A BaseElement variant that paints no decorations and whose copies are PlainElements too.
 */
package app.graph.ui;

import java.awt.Graphics2D;

final class PlainElement extends BaseElement {

  PlainElement() {
  }

  PlainElement(Tool original) {
    super(original);
  }
  
  public Tool createCopy(Tool original) {
    return new PlainElement(original);
  }

  protected void paintDecorations(Graphics2D g2d) {
  }
}
