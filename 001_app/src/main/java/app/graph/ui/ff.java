package app.graph.ui;

/** The registry key of the bend handler. */
public interface ff extends BendHandler {
}
