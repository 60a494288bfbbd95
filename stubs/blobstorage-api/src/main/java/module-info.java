/**
 * Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves: the types that
 * the product uses. The library's caller implements its interfaces.
 */
module com.e1c.g5rt.blobstorage.api {
  exports com.e1c.g5rt.blobstorage.api;

  requires transitive com.e1c.g5rt.utils.common;
}
