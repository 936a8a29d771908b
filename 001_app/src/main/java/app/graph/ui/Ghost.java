package app.graph.ui;

/** A detached copy of an edge end, for previews. */
public class Ghost extends Port {
  public Ghost(Coords original) { super(original.dx, original.dy); }
}
