/*
 * Declares no fields or methods, so its instances differ only by identity.
 */
package app.task;

public class TaskResult {
}
