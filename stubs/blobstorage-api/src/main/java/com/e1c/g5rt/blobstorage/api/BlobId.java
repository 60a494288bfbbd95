/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

import com.e1c.g5rt.bytes.ByteString;

/** Blob identifier, compared by its bytes. */
public final class BlobId {

  private final ByteString bytes;

  private BlobId(ByteString bytes) {
    this.bytes = bytes;
  }

  public static BlobId fromBytes(ByteString bytes) {
    return new BlobId(bytes);
  }

  public ByteString getBytes() {
    return bytes;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof BlobId && bytes.equals(((BlobId) other).bytes);
  }

  @Override
  public int hashCode() {
    return bytes.hashCode();
  }
}
