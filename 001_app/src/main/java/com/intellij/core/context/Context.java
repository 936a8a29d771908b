/*
 * Marker interface with no methods.
 */
package com.intellij.core.context;

public interface Context {
}
