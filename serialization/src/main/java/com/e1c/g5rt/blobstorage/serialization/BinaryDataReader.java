package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.IBinaryDataImporter;
import com.e1c.g5rt.blobstorage.api.IImportObject;
import com.e1c.g5rt.blobstorage.api.IImportObjectErrorHandler;
import com.e1c.g5rt.blobstorage.api.ObjectImportError;
import com.e1c.g5rt.blobstorage.api.ObjectImportException;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.io.BoundedInputStream;
import com.e1c.g5rt.utils.common.time.ITimeService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.function.Consumer;

import org.slf4j.Logger;

/**
 * Util class to deserialize binary data previously serialized by {@link BinaryDataWriter}. Is not
 * thread-safe.
 */
public final class BinaryDataReader {

  /**
   * A batch is flushed after 1000 objects, however little memory they hold.
   */
  private static final int BINARY_BATCH_SIZE = 1000;
  /**
   * Only content held in byte arrays counts toward this limit; streamed (temp file) and no-content
   * objects add nothing.
   */
  private static final int BINARY_BATCH_WEIGHT_LIMIT =
      50000000; // 50 megabytes of binary weight in a batch

  private final IBinaryDataImporter importer;
  private final ITimeService timeService;
  private final Logger logger;

  public BinaryDataReader(IBinaryDataImporter importer, ITimeService timeService, Logger logger) {
    this.importer = G5Preconditions.checkArgumentNotNull(importer);
    this.timeService = G5Preconditions.checkArgumentNotNull(timeService);
    this.logger = G5Preconditions.checkArgumentNotNull(logger);
  }

  public Map<ObjectImportError, List<BlobId>> doImport(InputStream stream) {
    return doImport(stream, null);
  }

  /**
   * Deserialize binary data and import it.
   *
   * <p>Establishes custom import error handler to collect all import errors of binary objects and
   * their identifiers grouped by import error
   *
   * @param stream Stream with serialized binary data objects and content.
   * @param onImported Optional callback invoked with every imported batch.
   * @return Map from import error to list of ID of all binary objects those failed to import with
   *     such error.
   */
  public Map<ObjectImportError, List<BlobId>> doImport(
      InputStream stream, Consumer<List<IImportObject>> onImported) {
    G5Preconditions.checkArgumentNotNull(stream);
    final var errorHandler = new ImportObjectErrorHandler();

    Path tempDir = null;
    long importedCount = 0;
    try {
      // A fresh directory under the importer's temp storage path per call. Its files are removed
      // after each full batch, and the directory itself is removed in finally.
      tempDir = Files.createTempDirectory(Paths.get(importer.getTempStorageDirectoryPath()), "import");
      var batch = new ArrayList<IImportObject>(BINARY_BATCH_SIZE);
      long batchMemoryWeight = 0;

      final var reader = new BlobHeaderReader(stream);
      // readHeader returns null only when the stream ends at a header length prefix, which ends
      // the loop.
      for (BlobHeader header; (header = reader.readHeader()) != null; ) {
        if (!header.hasContent()) {
          logger.trace("Added no content blob id = {}", header.getId());
          batch.add(new NoContentImportObject(header, timeService));
        } else if (batchMemoryWeight + header.getContentLength() > BINARY_BATCH_WEIGHT_LIMIT) {
          // Content that does not fit into the in-memory batch is streamed to a temp file
          logger.trace("Streaming big file. Length = {}", header.getContentLength());
          // The window must be fully consumed before the next readHeader, or the next length
          // prefix is read from the middle of content. TempFileImportObject copies it all in its
          // constructor.
          var limitedStream = BoundedInputStream.createAsWindow(stream, header.getContentLength());
          batch.add(new TempFileImportObject(tempDir, limitedStream, header, timeService));
        } else {
          var limitedStream = BoundedInputStream.createAsWindow(stream, header.getContentLength());
          // The int cast cannot overflow here: this branch requires length <= 50,000,000.
          var bytes = toByteArray(limitedStream, (int) header.getContentLength());
          batch.add(new ByteArrayImportObject(bytes, header, timeService));
          batchMemoryWeight += header.getContentLength();
        }

        if (batch.size() == BINARY_BATCH_SIZE) {
          logger.trace("Flushing file batch");

          importer.batchImport(batch, errorHandler);

          importedCount += batch.size();
          if (onImported != null) {
            // The callback gets a read-only view of the same list, which is cleared right after,
            // so it must not keep the reference.
            onImported.accept(Collections.unmodifiableList(batch));
          }

          batch.clear();
          batchMemoryWeight = 0;

          // Deletes temp files of the batch just imported but keeps the directory for later
          // batches.
          cleanupTempDir(tempDir, true);
        }
      }

      if (!batch.isEmpty()) {
        logger.trace("Flushing file batch. Elements = {}", batch.size());
        importer.batchImport(batch, errorHandler);

        importedCount += batch.size();
        if (onImported != null) {
          onImported.accept(Collections.unmodifiableList(batch));
        }
      }
    } catch (IOException | ObjectImportException e) {
      throw new BinaryDataImportException(e);
    } finally {
      if (tempDir != null) {
        // Removes the directory with anything left in it, also when the import fails midway.
        cleanupTempDir(tempDir, false);
      }
    }
    logger.info("Total processed binary data count {}", importedCount);
    // The handler's own mutable map is returned; it is empty when every object imported without
    // error.
    return errorHandler.importErrors;
  }

  /**
   * Import object error handler. Merges blob ids to lists grouped by error depending on import
   * error. In other words: when some error occurred, we can return list of blob ids those was import
   * failed this error
   */
  private static final class ImportObjectErrorHandler implements IImportObjectErrorHandler {

    private final Map<ObjectImportError, List<BlobId>> importErrors = new HashMap<>();

    @Override
    public synchronized boolean onError(IImportObject object, ObjectImportError error) {
      importErrors.computeIfAbsent(error, k -> new ArrayList<>()).add(object.getId());
      return true;
    }
  }

  /**
   * Deletion failures are swallowed; skipRoot keeps tempDir itself and deletes only its contents.
   */
  private static void cleanupTempDir(Path tempDir, boolean skipRoot) {
    try {
      Files.walkFileTree(tempDir, new DeleteFileVisitor(skipRoot ? tempDir : null));
    } catch (IOException ignored) {
      // cannot delete temp directory
    }
  }

  private static final class DeleteFileVisitor extends SimpleFileVisitor<Path> {

    private final Path skip;

    public DeleteFileVisitor(@Nullable Path skip) {
      this.skip = skip;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
      // With skip null the root directory is deleted as well.
      if (!dir.equals(skip)) {
        Files.delete(dir);
      }
      return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
      Files.delete(file);
      return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
      // Entries that cannot be visited are skipped instead of aborting the walk.
      return FileVisitResult.CONTINUE;
    }
  }

  /**
   * The stream must hold exactly size bytes. Fewer, or any extra byte, raises
   * IllegalArgumentException.
   */
  private byte[] toByteArray(InputStream in, int size) throws IOException {
    var bytes = new byte[size];
    for (int remaining = size; remaining > 0;) {
      final int read = in.read(bytes, size - remaining, remaining);
      if (read == -1) {
        throw new IllegalArgumentException("Wrong stream size " + size);
      }
      remaining -= read;
    }
    if (in.read() == -1) {
      return bytes;
    } else {
      // Did read too much, probably wrong size
      throw new IllegalArgumentException("Wrong stream size " + size);
    }
  }
}
