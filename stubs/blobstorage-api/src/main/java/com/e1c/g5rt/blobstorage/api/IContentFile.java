/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

import java.io.InputStream;

/** Content of an exported blob, implemented by the caller. */
public interface IContentFile {

  /** @return the content's length, or null when it is unknown. */
  Long getContentLength();

  InputStream openInputStream() throws BlobContentLoadException;
}
