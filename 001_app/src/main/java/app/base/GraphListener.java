package app.base;

/** Told of the changes of a graph. */
public interface GraphListener {
  /** A node or edge (the subject) was created. */
  int CREATED = 1;
  /** The outermost change bracket closed; the subject is the graph. */
  int CHANGED = 2;

  default void onGraphEvent(int type, Object subject) {
  }
}
