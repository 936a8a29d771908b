package app.reflect;

public class ListEntry {
  ListEntry prev, next;
  Object value;

  public ListEntry(Object value) { this.value = value; }

  public ListEntry next() { return next; }
  public ListEntry prev() { return prev; }
  public Object getValue() { return value; }

  /** Links this entry between the two neighbours (either may be null). */
  public void link(ListEntry before, ListEntry after) {
    prev = before;
    next = after;
    if (before != null) before.next = this;
    if (after != null) after.prev = this;
  }

  /** Unlinks this entry. It keeps its own links, so a cursor standing on it can still step on. */
  public void unlink() {
    if (prev != null) prev.next = next;
    if (next != null) next.prev = prev;
  }
}
