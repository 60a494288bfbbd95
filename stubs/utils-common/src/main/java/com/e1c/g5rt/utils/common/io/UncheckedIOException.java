/* Stand-in for the module com.e1c.g5rt.utils.common, which no registry serves. */
package com.e1c.g5rt.utils.common.io;

import java.io.IOException;

/** Wraps an IOException where a method cannot declare it. */
public class UncheckedIOException extends java.io.UncheckedIOException {

  public UncheckedIOException(IOException cause) {
    super(cause);
  }
}
