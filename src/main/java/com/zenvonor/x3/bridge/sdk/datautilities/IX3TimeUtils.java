package com.zenvonor.x3.bridge.sdk.datautilities;

public interface IX3TimeUtils {

	/**
	 * Time in milliseconds, returned as text.
	 */
	String getCurrentTimeMillis();

	String getFormatedDate(String aDate);

	/**
	 * The one-argument overload leaves the pattern to the implementation.
	 */
	String getFormatedDate(String aDate, String aPattern);

}
