/*
 * Writes each blob as a 4-byte big-endian header length, the JSON header and then, only if the
 * header says hasContent, exactly contentLength content bytes, which is the layout
 * BlobHeaderReader and BinaryDataReader read back. Content is written at most once per signature
 * for the life of one writer, so later blobs with an already written signature get a header only.
 * Blobs whose reported content length disagrees with their metadata also get a header only and are
 * recorded for getUnavailableBlobs.
 */
package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobContentLoadException;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.IContentFile;
import com.e1c.g5rt.blobstorage.api.IExportObject;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.io.IOUtils;
import com.e1c.g5rt.utils.jackson.CommonsTypesModule;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Util class to serialize binary data to export their metadata and content.
 */
public final class BinaryDataWriter implements AutoCloseable {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  static {
    // The same module is registered by BlobHeaderReader, so headers are written and read with
    // matching type mappings.
    MAPPER.registerModule(new CommonsTypesModule());
  }

  private final OutputStream stream;
  private final DataOutputStream writer;
  /**
   * Signatures whose content is already in the output; a later blob with one of them is written
   * header-only and is not counted as unavailable.
   */
  private final HashSet<ByteString> writtenContentSignatures = new HashSet<>();
  private final List<BlobId> unavailableBlobs = new ArrayList<>();

  public BinaryDataWriter(OutputStream stream) {
    this.stream = stream;
    writer = new DataOutputStream(stream);
  }

  /**
   * Write export object metadata and its content. See {@link com.e1c.g5rt.blobstorage.api.IExportObject}.
   *
   * @param blob Export object.
   * @param content export object content, nullable.
   * @return True if content was written.
   */
  public boolean write(IExportObject blob, @Nullable IContentFile content) {
    // The duplicate check comes before the length check, so a repeated signature never reaches
    // getContentLength.
    boolean shouldWriteContent = content != null && !writtenContentSignatures.contains(blob.signature());
    if (shouldWriteContent) {
      try {
        Long length = content.getContentLength();
        // A null length or one differing from the metadata, for example 100 against 120, drops the
        // content but still writes the header with hasContent false.
        if (length == null || length != blob.contentLength()) {
          unavailableBlobs.add(blob.id());
          shouldWriteContent = false;
        }
      } catch (Exception e) {
        throw new BinaryDataExportException(e);
      }
    }

    // The hasContent flag comes from shouldWriteContent, so the reader never expects bytes that
    // are not written.
    final var header = new BlobHeader(
        blob.id().getBytes(),
        blob.signature(),
        blob.contentLength(),
        blob.contentType(),
        shouldWriteContent,
        blob.uploadedFromClient(),
        blob.uploadTime().toEpochMilli(),
        BlobPropertiesHeader.of(blob.properties()),
        blob.expirationTime() == null ? null : blob.expirationTime().toEpochMilli());
    try {
      try (final var output = ByteString.newOutput()) {
        MAPPER.writeValue(output, header);

        final ByteString headerBytes = output.toByteString();
        // The length prefix goes through the DataOutputStream while the JSON and content go
        // straight to the wrapped stream; both end up in the same output in call order.
        writer.writeInt(headerBytes.size());
        headerBytes.writeTo(stream);
      }
      if (shouldWriteContent) {
        try (InputStream contentStream = content.openInputStream()) {
          IOUtils.copy(contentStream, stream);
        }
        // Recorded only after the copy succeeds, so a failed copy does not mark the signature as
        // written.
        writtenContentSignatures.add(blob.signature());
      }

      return shouldWriteContent;
    } catch (BlobContentLoadException | IOException e) {
      throw new BinaryDataExportException(e);
    }
  }

  /** Flush buffer data into underlying stream */
  @Override
  public void close() {
    try {
      // Only flushes; the wrapped stream stays open and is left to its owner to close.
      writer.flush();
    } catch (IOException e) {
      throw new BinaryDataExportException(e);
    }
  }

  /**
   * Blobs which contents could not be written because their content length did not match
   *
   * @return List of Blob ids.
   */
  @Nonnull
  public List<BlobId> getUnavailableBlobs() {
    return Collections.unmodifiableList(unavailableBlobs);
  }
}
