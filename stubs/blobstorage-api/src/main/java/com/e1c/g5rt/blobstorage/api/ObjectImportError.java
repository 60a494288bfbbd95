/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

/** Why an object failed to import; equal messages are the same error. */
public record ObjectImportError(String message) {}
