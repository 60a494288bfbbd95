/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

/** The content of a blob could not be loaded. */
public class BlobContentLoadException extends Exception {

  public BlobContentLoadException(String message) {
    super(message);
  }
}
