/*
 * An IOException for invalid data, created with or without a message.
 */
package app.io;

import java.io.IOException;

public class InvalidDataException extends IOException {
  public InvalidDataException() {
  }

  public InvalidDataException(String message) {
    super(message);
  }
}
