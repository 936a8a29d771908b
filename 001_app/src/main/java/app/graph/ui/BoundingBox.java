/*
 * Holds a rectangle as two corner points, min and max, which callers read and replace through the
 * getters and setters. The points are stored as passed, with no check that min lies below max.
 */
package app.graph.ui;

public class BoundingBox implements MinMaxBounds {

	private app.geom.DoublePoint min;
	private app.geom.DoublePoint max;

	public BoundingBox()
	{
		// The default box spans from the origin to Double.MAX_VALUE on both axes.
		this(0d, 0d, Double.MAX_VALUE, Double.MAX_VALUE);
	}

	public BoundingBox(double minX, double minY, double maxX, double maxY)
	{
		this(new app.geom.DoublePoint(minX, minY), new app.geom.DoublePoint(maxX, maxY));
	}
	
	public BoundingBox(app.geom.DoublePoint min, app.geom.DoublePoint max)
	{
		this.min = min;
		this.max = max;
	}
	
	public void setMin(app.geom.DoublePoint min) {
		this.min = min;
	}

	public app.geom.DoublePoint getMin() {
		return min;
	}

	public void setMax(app.geom.DoublePoint max) {
		this.max = max;
	}

	public app.geom.DoublePoint getMax() {
		return max;
	}
	
	

}
