package app.reflect;

public class ListEntry {
  ListEntry next;
  Object value;

  public ListEntry(Object value) { this.value = value; }

  public ListEntry next() { return next; }
  public Object getValue() { return value; }
}
