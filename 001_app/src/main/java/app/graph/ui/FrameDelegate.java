/*
 * Declares no members, so implementing it adds no methods.
 */
package app.graph.ui;

public interface FrameDelegate {
}
