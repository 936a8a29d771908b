/*
 * Checks two geometry values: a bounding box given by its min and max corners, and a path iterator
 * that walks a linked chain of path segments.
 */
package app.graph.ui;

import static org.junit.Assert.*;

import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import org.junit.Test;

public class GeometryValuesTest {
  @Test
  public void aBoundingBoxRunsFromItsMinToItsMaxPoint() {
    MinMaxBounds box = new BoundingBox(1, 2, 3, 4);
    assertEquals(1, box.getMin().x, 0);
    assertEquals(4, box.getMax().y, 0);
    // A box made without corners has Double.MAX_VALUE as its max x.
    assertEquals(Double.MAX_VALUE, new BoundingBox().getMax().x, 0);
  }

  @Test
  public void aSegmentChainIsWalkedAsAPathIterator() {
    PathSegment start = new PathSegment(PathIterator.SEG_MOVETO, 0, 0);
    start.next = new PathSegment(PathIterator.SEG_LINETO, 10, 0);
    start.next.next = new PathSegment(PathIterator.SEG_LINETO, 10, 10);
    start.next.next.next = new PathSegment(PathIterator.SEG_CLOSE);
    for (Path2D path : new Path2D[] {new Path2D.Double(), new Path2D.Float()}) {
      path.append(new PathIteratorAdapter(start, PathIterator.WIND_NON_ZERO), false);
      assertEquals(new Rectangle2D.Double(0, 0, 10, 10), path.getBounds2D());
      // The chain draws the triangle (0,0), (10,0), (10,10); (8,2) lies below its diagonal y = x
      // and (2,8) lies above it.
      assertTrue(path.contains(8, 2));
      assertFalse(path.contains(2, 8));
    }
    // A null chain is done at once.
    assertTrue(new PathIteratorAdapter(null, PathIterator.WIND_EVEN_ODD).isDone());
  }
}
