/*
 * Runs one print when run() is called: it takes the controller's PrinterJob, sets the controller
 * as the printable with its page format, and prints. A PrinterException is written to standard
 * error instead of being thrown.
 */
package app.graph.ui;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/** Prints with the controller's job and page format; the action is disabled meanwhile. */
class PrintTask implements Runnable {
  private final PageSetupAction action;
  private final PrintController controller;

  PrintTask(PageSetupAction action, PrintController controller) {
    this.action = action;
    this.controller = controller;
  }

  public void run() {
    action.setEnabled(false);
    try {
      PrinterJob job = PrintController.getPrinterJob(controller);
      job.setPrintable(controller, PrintController.getPageFormat(controller));
      job.print();
    } catch (PrinterException e) {
      System.err.println("printing failed: " + e.getMessage());
    } finally {
      // This is in finally, so the action is enabled again even after a failed print.
      action.setEnabled(true);
    }
  }
}
