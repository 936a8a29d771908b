/*
 * Declares one method through which a handle reports the Tool it belongs to.
 */
package app.graph.ui;

public interface ToolHandle {
  Tool getTool();
}
