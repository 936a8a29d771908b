package app.graph.ui;

public interface AttachListener {
  /** Called after a session is attached to the element. */
  void attach(GraphElement element);
}
