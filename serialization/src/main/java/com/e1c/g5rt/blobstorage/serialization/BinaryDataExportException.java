package com.e1c.g5rt.blobstorage.serialization;

/**
 * Binary data export exception.
 */
public class BinaryDataExportException extends RuntimeException {

	/**
	 * Constructs a new instance with the specified detail message.
	 *
	 * @param message The detail message (which is saved for later retrieval by the {@link #getMessage()} method).
	 */
	public BinaryDataExportException(String message) {
		super(message);
	}

	/**
	 * Constructs a new instance with the specified cause and a detail message of (cause==null ? null :
	 * cause.toString()) (which typically contains the class and detail message of cause). This constructor is useful
	 * for runtime exceptions that are little more than wrappers for other throwables.
	 *
	 * @param cause The cause (which is saved for later retrieval by the {@link #getCause()} method). (A null value is
	 *              permitted, and indicates that the cause is nonexistent or unknown.)
	 */
	public BinaryDataExportException(Throwable cause) {
		// BinaryDataWriter wraps content-length lookups, content load failures and IOExceptions
		// through this constructor. The cause's toString becomes the message, and callers of write
		// need not declare checked exceptions.
		super(cause);
	}

	/**
	 * Constructs a new instance with the specified detail message and cause.
	 *
	 * @param message The detail message (which is saved for later retrieval by the
	 *                {@link #getMessage()} method).
	 * @param cause   The cause (which is saved for later retrieval by the {@link #getCause()} method). (A null value is
	 *                permitted, and indicates that the cause is nonexistent or unknown.)
	 */
	public BinaryDataExportException(String message, Throwable cause) {
		super(message, cause);
	}

}
