/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

/** Told by an importer of each object that failed to import. */
public interface IImportObjectErrorHandler {

  /** @return whether the import goes on. */
  boolean onError(IImportObject object, ObjectImportError error);
}
