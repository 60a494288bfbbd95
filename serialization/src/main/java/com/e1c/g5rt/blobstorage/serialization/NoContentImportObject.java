/*
 * Import object for a header with hasContent false, for which no content bytes follow in the
 * stream.
 */
package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.g5rt.utils.common.time.ITimeService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class NoContentImportObject extends ImportObjectBase {

  /**
   * Shared by all instances; since it is empty, reading it never changes its state.
   */
  private static final ByteArrayInputStream EMPTY_INPUT_STREAM
      = new ByteArrayInputStream(new byte[0]);

  public NoContentImportObject(BlobHeader header, ITimeService timeService) {
    super(header, timeService);
  }

  @Override
  public boolean hasContent() {
    return false;
  }

  @Override
  public InputStream asInputStream() {
    return EMPTY_INPUT_STREAM;
  }
}
