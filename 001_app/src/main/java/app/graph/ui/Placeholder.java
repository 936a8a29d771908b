/*
 * Empty type, used only as the parameter of a package-private registry constructor.
 */
package app.graph.ui;

class Placeholder {
}
