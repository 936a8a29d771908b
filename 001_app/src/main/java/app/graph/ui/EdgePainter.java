/*
 * An empty interface that declares no members.
 */
package app.graph.ui;

public interface EdgePainter {
}
