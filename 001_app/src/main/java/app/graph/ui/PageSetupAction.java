/*
 * Swing action labelled "Format ...". When the owner reports printing enabled, it starts a print
 * task on a new thread. Otherwise it opens the page dialog seeded with the owner's current format
 * and stores the result back.
 */
package app.graph.ui;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;

final class PageSetupAction extends AbstractAction {
private final PrintController owner;

	public PageSetupAction(final PrintController owner) {
		super("Format ...");
		this.owner=owner;
		
	}

	public void actionPerformed(ActionEvent e) {
		// With printing enabled, a print task starts and the page dialog does not open.
		if(this.owner.isPrintEnabled()) {
			startPrintThread();
			return;
		}
		showPageDialog();
	}

	private void startPrintThread() {
		new Thread(new PrintTask(this, owner)).start();
	}

	private void showPageDialog() {
		PrinterJob job=PrintController.getPrinterJob(owner);
		// PrinterJob.pageDialog returns the passed format unchanged when the user cancels.
		PageFormat pf =  job.pageDialog(PrintController.getPageFormat(owner));
		owner.setPageFormat(pf);
	}

}
