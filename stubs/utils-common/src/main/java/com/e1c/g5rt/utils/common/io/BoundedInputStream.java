/* Stand-in for the module com.e1c.g5rt.utils.common, which no registry serves. */
package com.e1c.g5rt.utils.common.io;

import com.google.common.io.ByteStreams;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A window over a shared stream: at most a given number of its bytes, then end of stream. */
public final class BoundedInputStream extends FilterInputStream {

  private BoundedInputStream(InputStream limited) {
    super(limited);
  }

  /**
   * @return a stream of at most size bytes of the shared stream, which stays positioned right after
   *     the bytes read through the window.
   */
  public static BoundedInputStream createAsWindow(InputStream shared, long size) {
    return new BoundedInputStream(ByteStreams.limit(shared, size));
  }

  /** Leaves the shared stream open. */
  @Override
  public void close() {}
}
