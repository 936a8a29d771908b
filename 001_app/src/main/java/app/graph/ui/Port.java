package app.graph.ui;

public class Port extends Coords {
  Tool owner;
  boolean source;

  public Port() {
  }

  public Port(double dx, double dy) { super(dx, dy); }

  /** Null when the edge has no port at that end. */
  public static Port sourcePortOf(Tool tool) { return tool.sourcePort; }
  public static Port targetPortOf(Tool tool) { return tool.targetPort; }

  /** A port pins that end: it becomes the end's coordinates. Null drops the pin and keeps the end. */
  public static void setSourcePort(Port port, Tool tool) {
    tool.sourcePort = port;
    if (port != null) tool.setSourceCoords(port);
  }

  public static void setTargetPort(Port port, Tool tool) {
    tool.targetPort = port;
    if (port != null) tool.setTargetCoords(port);
  }

  public boolean hitTest(double x, double y) {
    GraphNode n = owner == null ? null : source ? owner.getSourceGraphNode() : owner.getTargetGraphNode();
    return Math.hypot(getX(n) - x, getY(n) - y) <= Tool.TOLERANCE;
  }

  public app.reflect.Edge getEdge() { return owner == null ? null : owner.getEdge(); }
}
