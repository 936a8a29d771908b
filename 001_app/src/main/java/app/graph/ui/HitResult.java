package app.graph.ui;

import app.reflect.Edge;
import app.reflect.NodeRef;

/** What {@link MapCanvas#pick} found at a point: a bend handle, an edge end at a node, a tool handle, an edge, a node. */
public class HitResult {
  Bend bend;
  Port port;
  ToolHandle handle;
  Edge edge;
  NodeRef node;

  public boolean isEdgeHit() { return edge != null; }
  public Edge getEdge() { return edge; }

  public boolean isBendHit() { return bend != null; }
  public Bend getBendHandle() { return bend; }

  /** An edge end at a node. */
  public boolean isNodeHit() { return port != null; }
  public Port getEdgeHandle() { return port; }

  public boolean isHandleHit() { return handle != null; }
  public ToolHandle getHandle() { return handle; }

  public NodeRef getNode() { return node; }
}
