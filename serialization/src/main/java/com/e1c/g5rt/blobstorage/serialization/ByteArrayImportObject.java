/*
 * Import object whose content is held fully in memory, used for blobs that fit within the reader's
 * per-batch byte limit.
 */
package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.time.ITimeService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class ByteArrayImportObject extends ImportObjectBase {

  private final byte[] content;

  public ByteArrayImportObject(byte[] bytes, BlobHeader header, ITimeService timeService) {
    super(header, timeService);
    this.content = G5Preconditions.checkArgumentNotNull(bytes);
  }

  @Override
  public boolean hasContent() {
    // Always true, since the constructor rejects a null array.
    return content != null;
  }

  @Override
  public InputStream asInputStream() {
    // Each call gets a fresh stream over the same array, so the content can be read more than
    // once.
    return new ByteArrayInputStream(content);
  }
}
