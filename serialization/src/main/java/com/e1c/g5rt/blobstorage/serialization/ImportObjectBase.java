/*
 * Supplies the metadata side of IImportObject from a BlobHeader, leaving content access to the
 * subclasses. The id, upload time and expiration time are converted once in the constructor, so
 * later getters return the same values.
 */
package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.IImportObject;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.time.ITimeService;

import org.threeten.bp.Instant;

abstract class ImportObjectBase implements IImportObject {

  private final BlobId id;
  private final BlobHeader header;
  private final Instant uploadTime;
  @Nullable private final Instant expirationTime;

  ImportObjectBase(BlobHeader header, ITimeService timeService) {
    this.id = BlobId.fromBytes(header.getId());
    this.header = header;
    // An upload epoch of zero or less is treated as unknown and replaced with the time service's
    // current time, for example 0 becomes the moment the object is built.
    this.uploadTime =
        header.getUploadTimeEpoch() > 0
            ? Instant.ofEpochMilli(header.getUploadTimeEpoch())
            : timeService.now();
    // Null stays null, so a blob without expiration is imported without one.
    this.expirationTime =
        header.getExpirationTimeEpoch() == null
            ? null
            : Instant.ofEpochMilli(header.getExpirationTimeEpoch());
  }

  @Override
  public BlobId getId() {
    return id;
  }

  @Override
  public ByteString getSignature() {
    return header.getSignature();
  }

  @Override
  public String getContentType() {
    return header.getContentType();
  }

  @Override
  public long getContentLength() {
    return header.getContentLength();
  }

  @Override
  public boolean isUploadedFromClient() {
    return header.isUploadedFromClient();
  }

  @Override
  public Instant getUploadTime() {
    return uploadTime;
  }

  @Nullable
  @Override
  public BlobProperties getProperties() {
    // Null when the header carried no properties object.
    return header.getProperties();
  }

  @Nullable
  @Override
  public Instant expirationTime() {
    return expirationTime;
  }
}
