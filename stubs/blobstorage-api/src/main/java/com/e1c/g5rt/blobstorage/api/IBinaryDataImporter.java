/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

import java.util.List;

/** Stores imported blobs; implemented by the caller. */
public interface IBinaryDataImporter {

  /** @return the directory under which temp files of large content are kept during an import. */
  String getTempStorageDirectoryPath();

  /** Imports a batch, telling the handler of each object that fails. */
  void batchImport(List<IImportObject> objects, IImportObjectErrorHandler errorHandler)
      throws ObjectImportException;
}
