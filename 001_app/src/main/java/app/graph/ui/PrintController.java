package app.graph.ui;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

class PrintController {
  private boolean printEnabled;
  private PageFormat pageFormat;

  boolean isPrintEnabled() { return printEnabled; }

  static PrinterJob getPrinterJob(PrintController c) {
    throw new UnsupportedOperationException("SKELETON");
  }

  static PageFormat getPageFormat(PrintController c) { return c.pageFormat; }

  void setPageFormat(PageFormat pf) { pageFormat = pf; }
}
