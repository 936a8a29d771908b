/*
 * Declares no members and has no behaviour.
 */
package app.graph.ui;

class GraphPreview {
}
