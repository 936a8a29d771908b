/*
 * Keeps edges in the order they were added, duplicates included, and walks them with cursors that
 * read the live list, so edges added during a walk are still reached.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

public class EdgeList {
  private final List<Edge> edges = new ArrayList<>();

  public EdgeList() {
  }

  public EdgeList(Edge edge) { edges.add(edge); }

  public void add(Edge edge) { edges.add(edge); }

  public EdgeCursor edges() {
    return new EdgeCursor() {
      // Each cursor has its own index, starting at 0.
      private int i;
      public boolean ok() { return i < edges.size(); }
      public Edge edge() { return edges.get(i); }
      public void next() { i++; }
    };
  }
}
