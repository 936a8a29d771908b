/*
 * One segment of a linked path, made of a PathIterator segment type and its coordinates. Either
 * currentSegment copies the coordinates into the caller's float or double array and returns the
 * type.
 */
package app.graph.ui;

class PathSegment {
  PathSegment next;
  /** A PathIterator.SEG_* code. */
  private final int type;
  private final double[] coords;

  PathSegment(int type, double... coords) {
    this.type = type;
    this.coords = coords;
  }

  int currentSegment(float[] array) {
    // Writes only coords.length entries, so the array must hold at least that many.
    for (int i = 0; i < coords.length; i++) array[i] = (float) coords[i];
    return type;
  }

  int currentSegment(double[] array) {
    System.arraycopy(coords, 0, array, 0, coords.length);
    return type;
  }
}
