/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

/** A batch import failed as a whole. */
public class ObjectImportException extends Exception {

  public ObjectImportException(String message) {
    super(message);
  }
}
