/*
 * Immutable holder for one object; the private constructor leaves of() as the only way to build
 * one.
 */
package app.util;

public class ValueHolder {
  private final Object value;

  private ValueHolder(Object value) { this.value = value; }

  public static ValueHolder of(Object value) { return new ValueHolder(value); }

  public Object get() { return value; }
}
