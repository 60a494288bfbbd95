/*
 * Checks that blobs written by BinaryDataWriter are read back by BinaryDataReader with the same
 * metadata and content. A written frame is a four-byte length, a JSON header of that length and,
 * when the header's hasContent is true, contentLength bytes of content. The Importer fake records
 * each batch it is handed, the content it reads from that batch, and the files present in the temp
 * directory at that moment. Each test gets its own temp directory and fresh Importer, so recorded
 * state never leaks between tests; the batch test sets failWith before calling doImport.
 */
package com.e1c.g5rt.blobstorage.serialization;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.blobstorage.api.BlobContentLoadException;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.IBinaryDataImporter;
import com.e1c.g5rt.blobstorage.api.IContentFile;
import com.e1c.g5rt.blobstorage.api.IExportObject;
import com.e1c.g5rt.blobstorage.api.IImportObject;
import com.e1c.g5rt.blobstorage.api.IImportObjectErrorHandler;
import com.e1c.g5rt.blobstorage.api.ObjectImportError;
import com.e1c.g5rt.bytes.ByteString;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.helpers.NOPLogger;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

class BinaryDataTest {

  /**
   * Used both as the upload time of test blobs and as the reader's clock, which is how
   * importsWhatWasExported sees a clock-supplied upload time.
   */
  private static final Instant NOW = Instant.ofEpochMilli(1_700_000_000_000L);

  /**
   * JUnit makes a new directory for each test; the importer reports it as the temp storage path,
   * and assertStorageEmpty checks that the reader left nothing in it.
   */
  @TempDir Path storage;

  /**
   * The component names match the IExportObject methods, so the record implements the interface
   * with no bodies.
   */
  record Blob(BlobId id, ByteString signature, long contentLength, String contentType,
      boolean uploadedFromClient, Instant uploadTime, BlobProperties properties,
      Instant expirationTime) implements IExportObject {}

  /**
   * The component getContentLength generates the accessor IContentFile needs; null bytes make
   * openInputStream fail, standing for content that cannot be loaded.
   */
  record Content(Long getContentLength, byte[] bytes) implements IContentFile {
    @Override
    public InputStream openInputStream() throws BlobContentLoadException {
      if (bytes == null) {
        throw new BlobContentLoadException("gone");
      }
      return new ByteArrayInputStream(bytes);
    }
  }

  /** Keeps what each batch held, read while the batch is live; fails the objects it is told to. */
  final class Importer implements IBinaryDataImporter {
    /**
     * Copies of each batch, in call order, so later changes to the caller's list cannot alter
     * them.
     */
    final List<List<IImportObject>> batches = new ArrayList<>();
    /**
     * Content of every object of every batch, in the order read, across all calls.
     */
    final List<byte[]> contents = new ArrayList<>();
    /**
     * Grows at each call with every regular file then under storage, so one file seen in two calls
     * counts twice.
     */
    final List<Path> tempFiles = new ArrayList<>();
    /**
     * When set, every object of every batch is reported with this error.
     */
    ObjectImportError failWith;

    @Override
    public String getTempStorageDirectoryPath() {
      return storage.toString();
    }

    @Override
    public void batchImport(List<IImportObject> objects, IImportObjectErrorHandler errorHandler) {
      batches.add(List.copyOf(objects));
      // Files are listed while the batch is still being imported, which is the only time any temp
      // file of large content is expected to exist.
      try (var files = Files.walk(storage)) {
        files.filter(Files::isRegularFile).forEach(tempFiles::add);
        for (IImportObject object : objects) {
          try (InputStream in = object.asInputStream()) {
            contents.add(in.readAllBytes());
          }
          if (failWith != null) {
            errorHandler.onError(object, failWith);
          }
        }
      } catch (IOException e) {
        // batchImport may declare only ObjectImportException, so an IOException fails the test as
        // an AssertionError.
        throw new AssertionError(e);
      }
    }
  }

  private final Importer importer = new Importer();
  /**
   * Batches passed to doImport's callback; tests compare it with importer.batches to show the
   * callback gets the same batches in the same order.
   */
  private final List<List<IImportObject>> imported = new ArrayList<>();

  /**
   * The id is one byte, so ids repeat every 256: blob(1000, 0) has id (byte) 1000 = -24, the same
   * as blob(744, 0), while the signature "sig1000" differs.
   */
  private static Blob blob(int id, int length) {
    return new Blob(BlobId.fromBytes(ByteString.copyFrom(new byte[] {(byte) id})),
        ByteString.copyFrom(("sig" + id).getBytes(UTF_8)), length, "text/plain", false,
        NOW, null, null);
  }

  /**
   * Builds a new reader each call, with NOW as the clock and a logger that drops everything.
   */
  private Map<ObjectImportError, List<BlobId>> doImport(byte[] data) {
    return new BinaryDataReader(importer, () -> NOW, NOPLogger.NOP_LOGGER)
        .doImport(new ByteArrayInputStream(data), batch -> imported.add(List.copyOf(batch)));
  }

  private void assertStorageEmpty() throws IOException {
    // Files.list counts only direct entries, so zero means the reader removed any temp directory
    // it made under storage.
    try (var files = Files.list(storage)) {
      assertEquals(0, files.count());
    }
  }

  @Test
  void writesFramesAndContentOncePerSignature() throws IOException {
    var out = new ByteArrayOutputStream();
    byte[] content = "hello".getBytes(UTF_8);
    var writer = new BinaryDataWriter(new BufferedOutputStream(out));
    // Only the first write of a signature is expected to write content; the repeat of blob 1 and
    // the null content both give false.
    assertTrue(writer.write(blob(1, 5), new Content(5L, content)));
    assertFalse(writer.write(blob(1, 5), new Content(5L, content)));
    assertFalse(writer.write(blob(2, 5), null));
    // The frames are read from out only after close, since BufferedOutputStream keeps bytes in its
    // buffer until flushed.
    writer.close();

    var in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
    var mapper = new ObjectMapper();
    boolean[] hasContent = new boolean[3];
    for (int i = 0; i < 3; i++) {
      // readInt reads the four-byte big-endian header length that starts each frame.
      byte[] header = new byte[in.readInt()];
      in.readFully(header);
      JsonNode json = mapper.readTree(header);
      hasContent[i] = json.get("hasContent").asBoolean();
      if (hasContent[i]) {
        assertArrayEquals(content, in.readNBytes(json.get("contentLength").asInt()));
      }
    }
    assertArrayEquals(new boolean[] {true, false, false}, hasContent);
    // End of stream right after three frames shows no content was written for the second and
    // third.
    assertEquals(-1, in.read());
  }

  @Test
  void listsContentOfUnknownOrOtherLengthAsUnavailable() {
    var writer = new BinaryDataWriter(new ByteArrayOutputStream());
    // Content of unknown length, or of a length other than the blob's (4 against 5), is expected
    // to be skipped and listed in write order.
    assertFalse(writer.write(blob(1, 5), new Content(null, new byte[5])));
    assertFalse(writer.write(blob(2, 5), new Content(4L, new byte[4])));
    assertTrue(writer.write(blob(3, 5), new Content(5L, new byte[5])));
    assertEquals(List.of(blob(1, 5).id(), blob(2, 5).id()), writer.getUnavailableBlobs());

    // When the lengths match but the stream cannot be opened, the writer is expected to throw with
    // the load failure as cause; blob 4 is not in the list checked above.
    var error = assertThrows(BinaryDataExportException.class,
        () -> writer.write(blob(4, 5), new Content(5L, null)));
    assertTrue(error.getCause() instanceof BlobContentLoadException);
  }

  @Test
  void importsWhatWasExported() throws IOException {
    var properties = BlobProperties.builder().code("c").temporary(true)
        .confidentiality(BlobProperties.ConfidentialityType.CONFIDENTIAL).frequentAccess(false)
        .frequentAccessDuration(Duration.ofSeconds(60)).personalData(true)
        .storageReliability(BlobProperties.StorageReliabilityType.HIGH).build();
    var full = new Blob(BlobId.fromBytes(ByteString.copyFrom(new byte[] {7, 8})),
        ByteString.copyFrom(new byte[] {9}), 3, "image/png", true, Instant.ofEpochMilli(1234),
        properties, Instant.ofEpochMilli(5678));
    var plain = new Blob(blob(2, 0).id(), blob(2, 0).signature(), 0, "text/plain", false,
        Instant.ofEpochMilli(0), BlobProperties.builder().code("d").build(), null);
    var out = new ByteArrayOutputStream();
    try (var writer = new BinaryDataWriter(out)) {
      writer.write(full, new Content(3L, new byte[] {1, 2, 3}));
      writer.write(plain, null);
    }

    // An empty map means no object was reported as failed.
    assertTrue(doImport(out.toByteArray()).isEmpty());
    assertEquals(importer.batches, imported);
    IImportObject first = importer.batches.get(0).get(0);
    assertEquals(full.id(), first.getId());
    assertEquals(full.signature(), first.getSignature());
    assertEquals("image/png", first.getContentType());
    assertEquals(3, first.getContentLength());
    assertTrue(first.isUploadedFromClient());
    assertEquals(Instant.ofEpochMilli(1234), first.getUploadTime());
    assertEquals(Instant.ofEpochMilli(5678), first.expirationTime());
    assertEquals(properties, first.getProperties());
    // Small content stays readable after the import has ended.
    assertArrayEquals(new byte[] {1, 2, 3}, first.asInputStream().readAllBytes());

    IImportObject second = importer.batches.get(0).get(1);
    assertFalse(second.hasContent());
    assertEquals(NOW, second.getUploadTime());
    assertNull(second.expirationTime());
    assertEquals(BlobProperties.builder().code("d").build(), second.getProperties());
    assertStorageEmpty();
  }

  @Test
  void importsInBatchesAndGroupsReportedErrors() {
    var out = new ByteArrayOutputStream();
    try (var writer = new BinaryDataWriter(out)) {
      // Blobs without content, so the repeating ids and signatures never suppress a frame.
      for (int i = 0; i < 1001; i++) {
        writer.write(blob(i, 0), null);
      }
    }
    importer.failWith = new ObjectImportError("rejected");

    var errors = doImport(out.toByteArray());
    // 1001 objects are expected to arrive as one batch of 1000 and one of 1.
    assertEquals(List.of(1000, 1), importer.batches.stream().map(List::size).toList());
    assertEquals(importer.batches, imported);
    // Errors are grouped by ObjectImportError, a record equal by message; its list keeps import
    // order, so index 1000 is the last blob.
    assertEquals(1001, errors.get(importer.failWith).size());
    assertEquals(blob(1000, 0).id(), errors.get(importer.failWith).get(1000));
  }

  @Test
  void streamsContentOverTheBatchWeightThroughATempFile() throws IOException {
    int length = 50_000_001;
    byte[] content = new byte[length];
    Arrays.fill(content, (byte) 'x');
    // A different last byte shows the whole content arrived, not just its first part.
    content[length - 1] = 'y';
    var data = new ByteArrayOutputStream();
    try (var writer = new BinaryDataWriter(data)) {
      writer.write(blob(1, length), new Content((long) length, content));
      writer.write(blob(2, 1), new Content(1L, new byte[] {'z'}));
    }

    assertTrue(doImport(data.toByteArray()).isEmpty());
    // Since tempFiles counts a file once for each call that sees it, 1 means a single temp file
    // was seen in total over all calls.
    assertEquals(1, importer.tempFiles.size());
    assertArrayEquals(content, importer.contents.get(0));
    assertArrayEquals(new byte[] {'z'}, importer.contents.get(1));
    assertStorageEmpty();
  }

  @Test
  void refusesBadInputAndRemovesTheTempDirectory() throws IOException {
    // A negative header length and one of 10001 are both expected to be refused before any batch
    // is imported.
    for (int size : new int[] {-1, 10001}) {
      var bytes = new ByteArrayOutputStream();
      new DataOutputStream(bytes).writeInt(size);
      assertThrows(BinaryDataImportException.class, () -> doImport(bytes.toByteArray()));
    }
    var malformed = new ByteArrayOutputStream();
    new DataOutputStream(malformed).writeInt(3);
    malformed.write("{x}".getBytes(UTF_8));
    assertThrows(BinaryDataImportException.class, () -> doImport(malformed.toByteArray()));

    var frame = new ByteArrayOutputStream();
    new BinaryDataWriter(frame).write(blob(1, 5), new Content(5L, new byte[5]));
    // Dropping the last content byte cuts the frame short, which the reader is expected to report
    // as IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
        () -> doImport(Arrays.copyOf(frame.toByteArray(), frame.size() - 1)));
    // Even after failed imports the temp storage must be left empty and no batch handed on.
    assertStorageEmpty();
    assertTrue(importer.batches.isEmpty());
  }
}
