/** Stand-in for the annotations module, which no registry serves: the two that the product uses. */
module com.e1c.annotations {
  exports com.e1c.annotations;
}
