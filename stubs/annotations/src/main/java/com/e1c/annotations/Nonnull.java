/* Stand-in for the annotations module, which no registry serves. */
package com.e1c.annotations;

import java.lang.annotation.Documented;

/** The annotated value is never null. */
@Documented
public @interface Nonnull {}
