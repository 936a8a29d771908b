package app.graph.ui;

/** A mode that handles a canvas's mouse for one tool or node gesture. */
abstract class Handler extends BaseEditMode {
}
