/*
 * A public subclass of app.reflect.Node that adds no members.
 */
package app.graph.ui;

public class TypedNode extends app.reflect.Node {
}
