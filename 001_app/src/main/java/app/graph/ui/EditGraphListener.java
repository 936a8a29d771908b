package app.graph.ui;

import app.base.GraphListener;

/** Ends the edit of an orthogonal edge mode when a change of the graph removed the edited edge. */
class EditGraphListener implements GraphListener {
  final OrthogonalEdgeEditMode mode;

  EditGraphListener(OrthogonalEdgeEditMode mode) { this.mode = mode; }

  public void onGraphEvent(int type, Object subject) {
    if (type != CHANGED) return;
    EdgePath path = OrthogonalEdgeEditMode.editedPathOf(mode);
    // A listener left on a graph that the mode no longer edits takes itself off.
    if (OrthogonalEdgeEditMode.routeListenerOf(mode) != this) ((GraphModel) subject).removeGraphListener(this);
    else if (path != null && path.getGraph() != subject) OrthogonalEdgeEditMode.resetEditingOf(mode);
  }
}
