/*
 * Holds the per-blob metadata that BinaryDataWriter writes as the JSON header and that
 * BlobHeaderReader reads back through the annotated constructor. Its hasContent flag tells the
 * reader whether contentLength content bytes follow in the stream.
 */
package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.bytes.ByteString;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represent blob header for import-export process.
 *
 * <p>Following JSON document is produced:
 *
 * <pre>
 *   {
 *     "id": bytes,
 *     "signature": bytes,
 *     "contentLength": integer,
 *     "contentType": String,
 *     "hasContent": boolean,
 *     "fromClient": boolean,
 *     "uploadTime": integer, epoch millis of the instant
 *     "properties": {
 *       ...
 *     },
 *     "expirationTime": integer, epoch millis of the instant
 *   }
 * </pre>
 */
public final class BlobHeader {

  private final ByteString id;
  private final ByteString signature;
  private final long contentLength;
  private final String contentType;
  private final boolean hasContent;
  private final boolean uploadedFromClient;
  private final long uploadTimeEpoch;
  @Nullable private final BlobPropertiesHeader properties;
  /**
   * Null when the blob has no expiration; ImportObjectBase then leaves the expiration time null.
   */
  @Nullable private Long expirationTimeEpoch;

  /**
   * Jackson passes each named JSON field to the matching parameter; the writer calls this
   * constructor directly with epoch milliseconds taken from the export object.
   */
  @JsonCreator
  public BlobHeader(
      @JsonProperty("id") ByteString id,
      @JsonProperty("signature") ByteString signature,
      @JsonProperty("contentLength") long contentLength,
      @JsonProperty("contentType") String contentType,
      @JsonProperty("hasContent") boolean hasContent,
      @JsonProperty("fromClient") boolean uploadedFromClient,
      @JsonProperty("uploadTime") long uploadTimeEpoch,
      @JsonProperty("properties") @Nullable BlobPropertiesHeader properties,
      @JsonProperty("expirationTime") @Nullable Long expirationTimeEpoch) {
    this.id = id;
    this.signature = signature;
    // Kept even when hasContent is false, so the import object still reports the blob's original
    // length.
    this.contentLength = contentLength;
    this.contentType = contentType;
    // False both for blobs without content and for duplicates or length mismatches that the writer
    // skipped.
    this.hasContent = hasContent;
    this.uploadedFromClient = uploadedFromClient;
    // ImportObjectBase replaces zero or negative values with the current time.
    this.uploadTimeEpoch = uploadTimeEpoch;
    this.properties = properties;
    this.expirationTimeEpoch = expirationTimeEpoch;
  }

  @JsonGetter("id")
  public ByteString getId() {
    return id;
  }

  @JsonGetter("signature")
  public ByteString getSignature() {
    return signature;
  }

  @JsonGetter("contentLength")
  public long getContentLength() {
    return contentLength;
  }

  @JsonGetter("contentType")
  public String getContentType() {
    return contentType;
  }

  @JsonGetter("hasContent")
  public boolean hasContent() {
    return hasContent;
  }

  /**
   * The JSON name is fromClient, not the field name, and must match the constructor's property
   * name.
   */
  @JsonGetter("fromClient")
  public boolean isUploadedFromClient() {
    return uploadedFromClient;
  }

  @JsonGetter("uploadTime")
  public long getUploadTimeEpoch() {
    return uploadTimeEpoch;
  }

  @Nullable
  @JsonGetter("properties")
  public BlobPropertiesHeader getPropertiesHeader() {
    return properties;
  }

  /**
   * Ignored by Jackson so that properties are serialized only once, through getPropertiesHeader.
   */
  @Nullable
  @JsonIgnore
  public BlobProperties getProperties() {
    return properties == null ? null : properties.getProperties();
  }

  @Nullable
  @JsonGetter("expirationTime")
  public Long getExpirationTimeEpoch() {
    return expirationTimeEpoch;
  }
}
