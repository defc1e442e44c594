/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util.logging;

/**
 * The party on whose behalf an activity logger writes; this project calls none of its members.
 */
public interface IActivityRequester {
}
