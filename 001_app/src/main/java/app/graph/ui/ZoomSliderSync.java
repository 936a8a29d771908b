package app.graph.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSlider;

/**
 * event listener that synchronizes the zoom property of the canvas
 * with the slider control's value property.
 */
class ZoomSliderSync implements PropertyChangeListener {
	private final JSlider slider;
	private final ZoomSynchronizer synchronizer;

	/**
	 * constructor that defines the synchronizer and the slider to update.
	 */
	public ZoomSliderSync(ZoomSynchronizer zoomSynchronizer, JSlider aSlider) {
		this.synchronizer = zoomSynchronizer;
		this.slider = aSlider;
	}

	/**
	 * event listener method that will update the slider value after
	 * the zoom property has changed.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("Zoom".equals(evt.getPropertyName())) {
			double zoom = (Double) evt.getNewValue();
			// Converts zoom to slider units as 100 times its base-10 log: zoom 10 gives 100, 1
			// gives 0, 0.1 gives -100.
			zoom = Math.log(zoom) / Math.log(10.0) * 100.0;

			// The updating flag keeps the slider change from feeding back into the canvas zoom
			// while it is set.
			if (!this.synchronizer.isUpdating()) {
				this.synchronizer.setUpdating(true);

				// Values at or above the maximum pin the slider to its maximum; values at or below
				// the minimum pin it to its minimum.
				if (zoom < slider.getMaximum()) {
					if (zoom > slider.getMinimum()) {
						slider.setValue((int) zoom);
					} else {
						slider.setValue(slider.getMinimum());
					}
				} else {
					slider.setValue(slider.getMaximum());
				}

				this.synchronizer.setUpdating(false);
			}
		}
	}
}
