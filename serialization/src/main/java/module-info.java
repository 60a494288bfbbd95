/**
 * Exports the serialization package and opens it to Jackson databind, which reflects on the header
 * classes to write and read them.
 */
module com.e1c.g5rt.blobstorage.serialization {
    exports com.e1c.g5rt.blobstorage.serialization;

    requires transitive streamsupport_all;

    requires transitive com.e1c.annotations;
    requires transitive com.e1c.g5rt.utils.common;
    requires transitive com.fasterxml.jackson.annotation;
    requires transitive com.fasterxml.jackson.databind;
    requires transitive com.fasterxml.jackson.core;
    // Not transitive, so users of this module do not see it.
    requires com.e1c.g5rt.utils.jackson;

    requires transitive com.e1c.g5rt.blobstorage.api;
    requires transitive org.slf4j;

    requires com.google.common;

    /**
     * Jackson APIs
     */
    opens com.e1c.g5rt.blobstorage.serialization to com.fasterxml.jackson.databind;
}
