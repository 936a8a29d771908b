/*
 * Exposes a linked chain of PathSegment objects as a PathIterator. The current segment answers
 * coordinate queries, next follows its link, and iteration ends at a null link; the winding rule
 * is fixed at construction.
 */
package app.graph.ui;

import java.awt.geom.PathIterator;

final class PathIteratorAdapter implements PathIterator
{
    private PathSegment segment;
    private final int windingRule;

    PathIteratorAdapter(PathSegment seg, int winding)
    {
    	windingRule = winding;
        segment = seg;
    }

    public int currentSegment(float[] array)
    {
        return segment.currentSegment(array);
    }

    public int currentSegment(double[] array)
    {
        return segment.currentSegment(array);
    }

    public int getWindingRule()
    {
        return windingRule;
    }

    public boolean isDone()
    {
        return segment==null;
    }

    public void next()
    {
        segment = segment.next;
    }

    
}
