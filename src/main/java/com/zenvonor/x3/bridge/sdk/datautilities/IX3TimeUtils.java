package com.zenvonor.x3.bridge.sdk.datautilities;

public interface IX3TimeUtils {

	/**
	 * Time in milliseconds, returned as text.
	 */
	String getCurrentTimeMillis();

	String getFormatedDate(String aDateFormat);

	/**
	 * aTime is a time in milliseconds as text; the one-argument overload formats the current time.
	 */
	String getFormatedDate(String aDateFormat, String aTime);

}
