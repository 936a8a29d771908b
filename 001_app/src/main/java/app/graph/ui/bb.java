package app.graph.ui;

/** The registry key of the path calculator. */
public interface bb {
}
