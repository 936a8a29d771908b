package app.graph.ui;

class Handler {
}
