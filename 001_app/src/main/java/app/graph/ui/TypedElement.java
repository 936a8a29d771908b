/*
 * An edge that can carry a Tool template and links that template back to itself. Creating an
 * instance under a TypedNode gives the new edge a duplicate of the template, other holders fall
 * back to Edge, and disposal detaches the template.
 */
package app.graph.ui;

import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.Port;

class TypedElement extends Edge {
  Tool template;

  protected TypedElement(TypedNode owner, Port p1, Edge e1, Port p2, Edge e2, int k1, int k2, Tool t) {
    super(owner, p1, e1, p2, e2, k1, k2);
    // Without a template the edge stays unlinked and dispose skips detaching.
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
