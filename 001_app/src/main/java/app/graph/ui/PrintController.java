/*
 * Prints a canvas's graph as a Printable. print draws page 0 only and maps the graph's bounding
 * box into the imageable area, at a scale that never exceeds 1. The printer job and the page
 * format are created on first use and then kept, so the page setup action and later prints share
 * them.
 */
package app.graph.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import javax.swing.Action;

/** Prints a canvas's graph on one page, scaled to fit, in the page format it keeps. */
public class PrintController implements Printable {
  private final MapCanvas canvas;
  boolean printEnabled;
  private PrinterJob job;
  private PageFormat pageFormat;

  public PrintController(MapCanvas canvas) { this.canvas = canvas; }

  /** The action that sets up the page format (or prints, when printing is enabled). */
  public Action createPageSetupAction() { return new PageSetupAction(this); }

  boolean isPrintEnabled() { return printEnabled; }

  static PrinterJob getPrinterJob(PrintController c) {
    // Created once and reused, so the page format and the printing come from the same job.
    if (c.job == null) c.job = PrinterJob.getPrinterJob();
    return c.job;
  }

  static PageFormat getPageFormat(PrintController c) {
    if (c.pageFormat == null) c.pageFormat = getPrinterJob(c).defaultPage();
    return c.pageFormat;
  }

  void setPageFormat(PageFormat pf) { pageFormat = pf; }

  public int print(Graphics g, PageFormat pf, int page) {
    // Only one page exists, so any index above 0 ends the job.
    if (page > 0) return NO_SUCH_PAGE;
    GraphModel graph = canvas.getGraph();
    Rectangle box = graph.getBoundingBox();
    Graphics2D g2 = (Graphics2D) g;
    g2.translate(pf.getImageableX(), pf.getImageableY());
    // Shrinks the graph but never enlarges it: a 1000 by 400 box on a 500 by 700 area gives min(1,
    // 0.5, 1.75) = 0.5.
    double scale = Math.min(1, Math.min(pf.getImageableWidth() / box.width, pf.getImageableHeight() / box.height));
    g2.scale(scale, scale);
    // Applied after the scale, so the shift is in graph units; the box's top-left corner lands on
    // the imageable origin.
    g2.translate(-box.x, -box.y);
    new DefaultGraphRenderer().paint(g2, graph);
    return PAGE_EXISTS;
  }
}
