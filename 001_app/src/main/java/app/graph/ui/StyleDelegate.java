/*
 * Declares an empty public interface, so implementers take on no methods.
 */
package app.graph.ui;

public interface StyleDelegate {
}
