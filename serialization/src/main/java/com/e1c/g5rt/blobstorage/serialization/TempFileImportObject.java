/*
 * Import object for content too large for the in-memory batch, spooled to a file inside the
 * reader's temporary directory.
 */
package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.g5rt.utils.common.io.IOUtils;
import com.e1c.g5rt.utils.common.io.UncheckedIOException;
import com.e1c.g5rt.utils.common.time.ITimeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

final class TempFileImportObject extends ImportObjectBase {

  private final File tempFile;

  public TempFileImportObject(
      Path tempDir, InputStream inputStream, BlobHeader header, ITimeService timeService) {
    super(header, timeService);
    try {
      this.tempFile = File.createTempFile("blob", ".blk", tempDir.toFile());
      // Copies the whole bounded window, which consumes exactly this blob's bytes from the shared
      // stream before the next header is read.
      try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
        IOUtils.copy(inputStream, outputStream);
      }
    } catch (IOException e) {
      // Unchecked, so BinaryDataReader's IOException handler does not catch it and it reaches the
      // caller unwrapped.
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public boolean hasContent() {
    return true;
  }

  @Override
  public InputStream asInputStream() {
    try {
      // Closing the returned stream deletes the file, so content can be read once; a later call
      // fails with UncheckedIOException.
      return Files.newInputStream(tempFile.toPath(), StandardOpenOption.DELETE_ON_CLOSE);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
