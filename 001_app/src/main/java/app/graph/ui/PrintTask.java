package app.graph.ui;

class PrintTask implements Runnable {
  private final PageSetupAction action;
  private final PrintController controller;

  PrintTask(PageSetupAction action, PrintController controller) {
    this.action = action;
    this.controller = controller;
  }

  public void run() {
    throw new UnsupportedOperationException("SKELETON");
  }
}
