/*
 * Marker type with no methods; Node implements it and edges keep their ends as this type.
 */
package app.reflect;

public interface NodeRef {
}
