/* Stand-in for the module com.e1c.g5rt.utils.common, which no registry serves. */
package com.e1c.g5rt.utils.common.time;

import org.threeten.bp.Instant;

/** Source of the current time, handed in by the caller. */
public interface ITimeService {

  Instant now();
}
