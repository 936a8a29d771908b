/*
 * A strategy for an element's attached data: copying it to another element, and reading or writing
 * it with Java object serialization streams.
 */
package app.graph.ui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface DataHandler {
  Object copyData(GraphElement src, Object data, GraphElement dst);
  Object readData(GraphElement e, ObjectInputStream in) throws IOException, ClassNotFoundException;
  void writeData(GraphElement e, Object data, ObjectOutputStream out) throws IOException;
}
