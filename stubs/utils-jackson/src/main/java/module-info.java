/**
 * Stand-in for the module com.e1c.g5rt.utils.jackson, which no registry serves: the Jackson module
 * that the product registers.
 */
module com.e1c.g5rt.utils.jackson {
  exports com.e1c.g5rt.utils.jackson;

  requires transitive com.e1c.g5rt.utils.common;
  requires transitive com.fasterxml.jackson.databind;
}
