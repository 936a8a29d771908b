package app.graph.ui;

import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.Port;

class TypedElement extends Edge {
  Tool template;

  protected TypedElement(TypedNode start, Port p1, Edge end, Port p2, Edge p, int k1, int k2, Tool t) {
    super(start, p1, end, p2, p, k1, k2);
    if (t != null) {
      template = t;
      t.setEdge(this);
    }
  }

  public TypedNode getTypedNode() { return (TypedNode) getOwner(); }
  public Edge createInstance(Node holder, Port opposite, Port instantiation) {
    if (holder instanceof TypedNode) {
      return new TypedElement((TypedNode) holder, opposite, null, instantiation, null, 0, 0, template == null ? null : template.duplicate());
    } else return super.createInstance(holder, opposite, instantiation);
  }

  protected void dispose() {
    super.dispose();
    if (template != null) template.detach();
  }
}
