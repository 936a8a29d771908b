package app.graph.ui;

public abstract class SnapHandler {
}
