/*
 * Contract for a cancellable task that exposes its thread, whether it is running, its failure and
 * its result.
 */
package app.graph.ui;

import app.task.TaskResult;

public interface WorkerTask {
  public Thread getThread();
  public void cancel();
  public boolean isRunning();
  public Throwable getFailure();
  public TaskResult getResult();
}
