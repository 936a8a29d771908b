package app.graph.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for subdelegating drop target events to a set of
 * flavor-specific listeners. Delegate listeners are registered for each
 * supported data flavor. Received and forwarded events may be processed
 * differently depending on what flavor they support.
 */
final class DropDispatcher implements DropTargetListener {
	private final DropController controller;
	private final Map listeners;
	/**
	 * True only when this dispatcher picked the active listener on enter, so exit knows it owns
	 * the reset.
	 */
	private boolean entered;

	/**
	 * Creates a dispatcher for the given controller.
	 */
	DropDispatcher(DropController outerController) {
		this.controller = outerController;
		this.listeners = new HashMap();
	}

	/**
	 * Associate the given flavor with the given listener. This dispatcher will
	 * forward any handled drop events to associated listener objects.
	 * 
	 * Listeners may be set to null to erase any prior listener.
	 * 
	 * @param aFlavor
	 *            the data flavor which the listener will handle
	 * @param aListener
	 *            the listener that will receive events
	 */
	public void registerListener(DataFlavor aFlavor, DropTargetListener aListener) {
		// A null listener removes any entry for the flavor.
		if (aListener != null) {
			this.listeners.put(aFlavor, aListener);
			return;
		}

		this.listeners.remove(aFlavor);
	}

	/**
	 * Remove all of the flavor listeners from this dispatcher.
	 */
	public void clearListeners() {
		this.listeners.clear();
	}

	/** {@inheritDoc} */
	public void dragEnter(DropTargetDragEvent aDragEvent) {
		// An active listener already set on the controller is kept, and entered stays false so
		// exit will not clear it.
		this.entered = this.controller.getActiveListener() == null;
		if (this.entered) {
			this.controller.setActiveListener(this.chooseListener(aDragEvent));
		}

			/* Forward event if valid, otherwise refuse it. */
		if (this.controller.getActiveListener() != null) {
			this.controller.getActiveListener().dragEnter(aDragEvent);
			return;
		}

		// The drag is refused when no registered listener matches its flavors.
		aDragEvent.rejectDrag();
	}

	/** {@inheritDoc} */
	public void dragExit(DropTargetEvent dte) {
		if (this.controller.getActiveListener() != null) {
			this.controller.getActiveListener().dragExit(dte);
		}

			/* If the listener was chosen on enter, reset the active listener. */
		if (this.entered) {
			this.entered = false;
			this.controller.setActiveListener(null);
		}
	}

	/** {@inheritDoc} */
	public void dragOver(DropTargetDragEvent aDragEvent) {
		if (this.controller.getActiveListener() != null) {
			this.controller.getActiveListener().dragOver(aDragEvent);
		}
	}

	/** {@inheritDoc} */
	public void drop(DropTargetDropEvent aDragEvent) {
		if (this.controller.getActiveListener() != null) {
			this.controller.getActiveListener().drop(aDragEvent);
			// The active listener is cleared after a drop so the next drag chooses afresh.
			this.controller.setActiveListener(null);
			return;
		}

		/* No valid listener so reject the drop event. */
		aDragEvent.dropComplete(false);
	}

	/** {@inheritDoc} */
	public void dropActionChanged(DropTargetDragEvent aDragEvent) {

			/* Forward event if valid, otherwise refuse it. */
		if (this.controller.getActiveListener() != null) {
			this.controller.getActiveListener().dropActionChanged(aDragEvent);
			return;
		}

		aDragEvent.rejectDrag();
	}

	/**
	 * Picks the listener for the given drag: the node flavor first, then the
	 * file flavor, then any flavor the drag offers.
	 */
	private DropTargetListener chooseListener(DropTargetDragEvent aDragEvent) {
		/* First try node flavor. */
		if (this.controller.nodeHandler().accepts(aDragEvent)) {
			DataFlavor flavor = DropController.getNodeFlavor();
			DropTargetListener listener = this.listenerFor(flavor);
			if (listener != null) {
				return listener;
			}
		}

			/* Then try the file flavor. */
		if (this.controller.fileHandler().accepts(aDragEvent)) {
			DataFlavor flavor = DropController.getFileFlavor();
			DropTargetListener listener = this.listenerFor(flavor);
			if (listener != null) {
				return listener;
			}
		}

			/* Try every flavor the drag offers. */
		DataFlavor[] delegateFlavors = aDragEvent.getCurrentDataFlavors();
		// Offered flavors are tried in the drag's order and the first registered match wins; an
		// empty array yields null.
		for (int i = 0; i < delegateFlavors.length; i++) {
			DataFlavor flavor = delegateFlavors[i];
			DropTargetListener listener = this.listenerFor(flavor);
			if (listener != null) {
				return listener;
			}
		}

			/* No listener available. */
		return null;
	}

	private DropTargetListener listenerFor(DataFlavor aFlavor) {
		// Lookup relies on DataFlavor equality, so an equal flavor instance finds the registered
		// listener.
		return (DropTargetListener) this.listeners.get(aFlavor);
	}
}
