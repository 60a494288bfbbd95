/* Stand-in for the module com.e1c.g5rt.utils.common, which no registry serves. */
package com.e1c.g5rt.utils.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers. */
public final class IOUtils {

  private IOUtils() {}

  /**
   * Copies the input to its end into the output; closes neither.
   *
   * @return the number of bytes copied.
   */
  public static long copy(InputStream input, OutputStream output) throws IOException {
    return input.transferTo(output);
  }
}
