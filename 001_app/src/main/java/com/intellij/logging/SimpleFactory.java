/*
 * A LogFactory implementation that declares no members of its own.
 */
package com.intellij.logging;

public class SimpleFactory implements LogFactory {
}
