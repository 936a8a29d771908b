/*
 * Empty class: it holds no state and defines no methods.
 */
package app.graph.ui;

public class Layout {
}
