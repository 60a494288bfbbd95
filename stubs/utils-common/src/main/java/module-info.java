/**
 * Stand-in for the module com.e1c.g5rt.utils.common, which no registry serves: only the members
 * that the product calls.
 */
module com.e1c.g5rt.utils.common {
  exports com.e1c.g5rt.bytes;
  exports com.e1c.g5rt.utils.common;
  exports com.e1c.g5rt.utils.common.io;
  exports com.e1c.g5rt.utils.common.time;

  requires transitive org.threeten.bp;
  requires com.google.common;
}
