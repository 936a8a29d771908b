/*
 * An interface with no members; it serves only as a type.
 */
package app.graph.ui;

public interface CL {
}
