package app.graph.ui;

import app.base.GraphListener;

class EditGraphListener implements GraphListener {
  final OrthogonalEdgeEditMode mode;

  EditGraphListener(OrthogonalEdgeEditMode mode) { this.mode = mode; }
}
