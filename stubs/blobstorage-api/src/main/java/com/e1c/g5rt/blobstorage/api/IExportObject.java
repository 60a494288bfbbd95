/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

import com.e1c.g5rt.bytes.ByteString;

import org.threeten.bp.Instant;

/** Metadata of a blob to export, implemented by the caller. */
public interface IExportObject {

  BlobId id();

  ByteString signature();

  long contentLength();

  String contentType();

  boolean uploadedFromClient();

  Instant uploadTime();

  /** @return the blob's properties, or null. */
  BlobProperties properties();

  /** @return the expiration time, or null when the blob does not expire. */
  Instant expirationTime();
}
