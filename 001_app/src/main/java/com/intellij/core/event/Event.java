/*
 * Marker interface with no methods.
 */
package com.intellij.core.event;

public interface Event {
}
