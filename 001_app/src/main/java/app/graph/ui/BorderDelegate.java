/*
 * An empty marker interface that declares no methods.
 */
package app.graph.ui;

public interface BorderDelegate {
}
