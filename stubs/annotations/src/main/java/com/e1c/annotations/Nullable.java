/* Stand-in for the annotations module, which no registry serves. */
package com.e1c.annotations;

/** The annotated value may be null. */
public @interface Nullable {}
