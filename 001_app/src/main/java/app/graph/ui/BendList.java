package app.graph.ui;

import app.reflect.ListEntry;

/** The bends of a realizer, in order from source to target. */
public class BendList {
  final Tool owner;
  private ListEntry head, tail;
  private int size;

  BendList(Tool owner) { this.owner = owner; }

  public ListEntry firstEntry() { return head; }

  public int size() { return size; }

  Bend get(int index) {
    ListEntry e = head;
    while (index-- > 0) e = e.next();
    return (Bend) e.getValue();
  }

  Bend last() { return tail == null ? null : (Bend) tail.getValue(); }

  /** Puts the bend after ref (dir 1) or before it (any other dir); without ref, at the end (dir 1) or the start. */
  public Bend insert(Bend bend, Bend ref, int dir) {
    ListEntry r = ref != null && ref.list == this ? ref.entry : dir == 1 ? tail : head;
    ListEntry e = new ListEntry(bend);
    if (dir == 1) e.link(r, r == null ? null : r.next());
    else e.link(r == null ? null : r.prev(), r);
    if (e.prev() == null) head = e;
    if (e.next() == null) tail = e;
    bend.entry = e;
    bend.list = this;
    size++;
    return bend;
  }

  /** Returns the removed bend, or null when it is not in this list. */
  public Bend remove(BendPoint p) {
    if (!(p instanceof Bend) || ((Bend) p).list != this) return null;
    Bend bend = (Bend) p;
    ListEntry e = bend.entry;
    if (head == e) head = e.next();
    if (tail == e) tail = e.prev();
    e.unlink();
    bend.list = null;
    size--;
    return bend;
  }

  void clear() {
    while (head != null) remove((Bend) head.getValue());
  }

  /** The first bend within the hit tolerance of (x, y), or null. */
  Bend bendAt(double x, double y) {
    for (ListEntry e = head; e != null; e = e.next()) {
      Bend b = (Bend) e.getValue();
      if (Math.hypot(b.getX() - x, b.getY() - y) <= Tool.TOLERANCE) return b;
    }
    return null;
  }

  Cursor cursor() { return new Cursor(); }

  /** Walks the bends; a bend removed under the cursor still leads on to its old neighbours. */
  final class Cursor implements BendCursor, BendIterator {
    private ListEntry at = head;

    public boolean ok() { return at != null; }
    public boolean hasNext() { return at != null; }
    public Bend bend() { return (Bend) at.getValue(); }
    public BendPoint current() { return bend(); }
    public void next() { at = at.next(); }
    public void previous() { at = at.prev(); }
    public void toLast() { at = tail; }
  }
}
