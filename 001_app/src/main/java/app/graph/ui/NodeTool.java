/*
 * Adds no members to GraphElement.
 */
package app.graph.ui;

public class NodeTool extends GraphElement {
}
