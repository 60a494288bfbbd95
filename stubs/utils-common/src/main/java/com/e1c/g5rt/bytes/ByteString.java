/* Stand-in for the module com.e1c.g5rt.utils.common, which no registry serves. */
package com.e1c.g5rt.bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/** Immutable bytes compared by value. */
public final class ByteString {

  private final byte[] bytes;

  private ByteString(byte[] bytes) {
    this.bytes = bytes;
  }

  public static ByteString copyFrom(byte[] bytes) {
    return new ByteString(bytes.clone());
  }

  /** @return a stream that collects bytes for {@link Output#toByteString()}. */
  public static Output newOutput() {
    return new Output();
  }

  public int size() {
    return bytes.length;
  }

  public byte[] toByteArray() {
    return bytes.clone();
  }

  public void writeTo(OutputStream output) throws IOException {
    output.write(bytes);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ByteString && Arrays.equals(bytes, ((ByteString) other).bytes);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(bytes);
  }

  /** Collects written bytes; they can still be taken after close. */
  public static final class Output extends ByteArrayOutputStream {

    private Output() {}

    public ByteString toByteString() {
      return new ByteString(toByteArray());
    }
  }
}
