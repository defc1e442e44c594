package com.zenvonor.x3.bridge.sdk.datautilities;

import java.io.PrintWriter;
import java.io.StringWriter;

public class X3ExceptionUtils {

	/**
	 * The throwable as text: its class, message, stack trace and causes, as printStackTrace shows
	 * them.
	 */
	public static String eToString(Throwable aThrowable) {
		StringWriter wSW = new StringWriter();
		// The StringWriter holds the whole text; a null argument throws NullPointerException here.
		aThrowable.printStackTrace(new PrintWriter(wSW));
		return wSW.toString();
	}
}
