package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.utils.common.io.BoundedInputStream;
import com.e1c.g5rt.utils.jackson.CommonsTypesModule;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class BlobHeaderReader {

  /**
   * Bounds the length prefix before parsing, so a corrupt prefix cannot start an oversized read.
   */
  private static final long MAX_BINARY_OBJECT_HEADER_SIZE = 10000L;

  private static final ObjectMapper MAPPER = new ObjectMapper();

  static {
    MAPPER.registerModule(new CommonsTypesModule());
    // Jackson otherwise closes the source after parsing. The stream must stay open for the content
    // and the following headers.
    MAPPER.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, false);
  }

  private final InputStream stream;
  private final DataInputStream reader;

  public BlobHeaderReader(InputStream stream) {
    this.stream = stream;
    reader = new DataInputStream(stream);
  }

  /**
   * Read header of binary object. Header contains metadata used in import process.
   *
   * @return Blob header metadata object or null at the end of input stream
   */
  @Nullable
  public BlobHeader readHeader() {
    var headerSize = readHeaderSize();
    if (headerSize == null) {
      return null;
    }

    if (headerSize < 0 || headerSize > MAX_BINARY_OBJECT_HEADER_SIZE) {
      throw new BinaryDataImportException("Incorrect header size: " + headerSize);
    }

    try {
      // The window stops the parser at headerSize bytes so it cannot read into the content that
      // follows.
      return MAPPER.readValue(BoundedInputStream.createAsWindow(stream, headerSize), BlobHeader.class);
    } catch (IOException e) {
      throw new BinaryDataImportException(e);
    }
  }

  @Nullable
  private Integer readHeaderSize() {
    try {
      // readInt also throws EOFException when only 1 to 3 prefix bytes remain, so a truncated
      // prefix ends the input like a clean end.
      return reader.readInt();
    } catch (EOFException e) {
      // This is a valid return path from the method
      return null;
    } catch (IOException e) {
      throw new BinaryDataImportException(e);
    }
  }
}
