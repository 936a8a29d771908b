/*
 * Interface with no members; Log exposes an instance through its public FACTORY field.
 */
package com.intellij.logging;

public interface LogFactory {
}
