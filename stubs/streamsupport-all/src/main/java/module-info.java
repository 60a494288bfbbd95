/**
 * Stand-in for the bundle module streamsupport_all, which no registry serves: it hands on to the
 * served streamsupport module.
 */
module streamsupport_all {
  requires transitive streamsupport;
}
