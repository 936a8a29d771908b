/*
 * Keeps nodes in an array list. The cursor constructor drains a cursor until ok() fails. nodes()
 * returns a cursor that reads the list by index, so it also sees nodes added after the cursor was
 * made.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.List;

public class NodeList {
  private final List<Node> nodes = new ArrayList<>();

  public NodeList() {
  }

  public NodeList(NodeCursor cursor) {
    for (; cursor.ok(); cursor.next()) nodes.add(cursor.node());
  }

  public boolean add(Node node) { return nodes.add(node); }

  public boolean isEmpty() { return nodes.isEmpty(); }

  public NodeCursor nodes() {
    return new NodeCursor() {
      private int i;
      public boolean ok() { return i < nodes.size(); }
      public Node node() { return nodes.get(i); }
      public void next() { i++; }
    };
  }
}
