/*
 * An abstract tool base; its second constructor copies another tool's attributes.
 */
package app.graph.ui;

public abstract class BaseElement extends Tool {
  public BaseElement() {
  }

  public BaseElement(Tool original) {
    copyAttributes(original);
  }
}
