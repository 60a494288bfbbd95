package com.e1c.g5rt.blobstorage.serialization;

/** Binary data import exception. */
public class BinaryDataImportException extends RuntimeException {

  /**
   * Constructs a new instance with the specified detail message.
   *
   * @param message The detail message (which is saved for later retrieval by the {@link
   *     #getMessage()} method).
   */
  public BinaryDataImportException(String message) {
    // BlobHeaderReader uses this for a header length outside 0..10000 bytes, which is detected
    // before any JSON parsing.
    super(message);
  }

  /**
   * Constructs a new instance with the specified cause and a detail message of (cause==null ? null
   * : cause.toString()) (which typically contains the class and detail message of cause). This
   * constructor is useful for runtime exceptions that are little more than wrappers for other
   * throwables.
   *
   * @param cause The cause (which is saved for later retrieval by the {@link #getCause()} method).
   *     (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
   */
  public BinaryDataImportException(Throwable cause) {
    // BinaryDataReader wraps IOException and ObjectImportException through this constructor.
    // BlobHeaderReader also uses it for header parse failures, so callers see a single unchecked
    // type.
    super(cause);
  }

  /**
   * Constructs a new instance with the specified detail message and cause.
   *
   * @param message The detail message (which is saved for later retrieval by the {@link
   *     #getMessage()} method).
   * @param cause The cause (which is saved for later retrieval by the {@link #getCause()} method).
   *     (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
   */
  public BinaryDataImportException(String message, Throwable cause) {
    super(message, cause);
  }
}
