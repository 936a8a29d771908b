/*
 * A non-instantiable holder of action name constants; it holds only GROUP.
 */
package app.graph.ui;

public final class ActionNames {
  public static final String GROUP = "Group";

  private ActionNames() {
  }
}
