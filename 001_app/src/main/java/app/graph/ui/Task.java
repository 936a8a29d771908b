/*
 * Declares a package-private abstract class that has no members of its own.
 */
package app.graph.ui;

abstract class Task {
}
