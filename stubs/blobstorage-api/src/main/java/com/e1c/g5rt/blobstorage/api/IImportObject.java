/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

import com.e1c.g5rt.bytes.ByteString;

import java.io.InputStream;

import org.threeten.bp.Instant;

/** A blob read back for import: its metadata and content. */
public interface IImportObject {

  BlobId getId();

  ByteString getSignature();

  String getContentType();

  long getContentLength();

  boolean isUploadedFromClient();

  Instant getUploadTime();

  /** @return the blob's properties, or null. */
  BlobProperties getProperties();

  /** @return the expiration time, or null when the blob does not expire. */
  Instant expirationTime();

  boolean hasContent();

  InputStream asInputStream();
}
