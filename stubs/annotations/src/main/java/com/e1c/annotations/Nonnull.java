/* Stand-in for the annotations module, which no registry serves. */
package com.e1c.annotations;

/** The annotated value is never null. */
public @interface Nonnull {}
