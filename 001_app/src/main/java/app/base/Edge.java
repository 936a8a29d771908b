/*
 * A base edge, built with null and zero superclass arguments, that can report whether it is a
 * self-loop.
 */
package app.base;

public class Edge extends app.reflect.Edge {
  public Edge() {
    super(null, null, null, null, null, 0, 0);
  }

  /**
   * This is an identity test, so two distinct node objects at the same place do not count as a
   * loop.
   */
  public boolean isSelfLoop() { return getSourceNode() == getTargetNode(); }
}
