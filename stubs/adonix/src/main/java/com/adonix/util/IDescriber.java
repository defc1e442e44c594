/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util;

/**
 * An object that describes itself as text.
 */
public interface IDescriber {

  String toStringDescr();
}
