/*
 * A marker interface with no members, used for whatever an animation acts on.
 */
package app.graph.animation;

public interface Target {
}
