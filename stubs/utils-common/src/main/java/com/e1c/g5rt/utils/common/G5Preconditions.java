/* Stand-in for the module com.e1c.g5rt.utils.common, which no registry serves. */
package com.e1c.g5rt.utils.common;

/** Argument checks. */
public final class G5Preconditions {

  private G5Preconditions() {}

  /**
   * @return the argument itself.
   * @throws IllegalArgumentException when the argument is null.
   */
  public static <T> T checkArgumentNotNull(T argument) {
    if (argument == null) {
      throw new IllegalArgumentException("Argument must not be null");
    }
    return argument;
  }
}
