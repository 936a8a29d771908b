/*
 * An AWT Area taken from a shape at construction, plus an optional paint callback.
 */
package app.geom;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.function.Consumer;

/** An area that knows how to paint itself. */
public class Region extends Area {
  private final Consumer<Graphics2D> painter;

  public Region(Shape shape, Consumer<Graphics2D> painter) {
    super(shape);
    this.painter = painter;
  }

  public void paint(Graphics2D g) {
    // With no callback, painting does nothing.
    if (painter != null) painter.accept(g);
  }
}
