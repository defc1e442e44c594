/*
 * Gives the current epoch milliseconds as text and formats an instant with a SimpleDateFormat
 * pattern; the one-argument getFormatedDate passes a null time, which means now.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class X3TimeUtils implements IX3TimeUtils
{
	public static X3TimeUtils newTimeUtils()
	{
		return new X3TimeUtils();
	}
	
	X3TimeUtils() 
	{
	}
	
	@Override
	public String getCurrentTimeMillis()
	{
		return String.valueOf(System.currentTimeMillis());
	}
	
	@Override
	public String getFormatedDate(String aDateFormat)
	{
		return getFormatedDate(aDateFormat, null);
	}
	
	@Override
	public String getFormatedDate(String aDateFormat, String aTime)
	{
		Date wDate = null;
		// A null or empty aTime means now; otherwise it must parse as epoch milliseconds, or
		// NumberFormatException escapes.
		if((aTime != null) && (!aTime.isEmpty())) {
			long wTime = Long.parseLong(aTime);
			wDate = new Date(wTime);
		} else {
			wDate = new Date();
		}
		//---
		return new SimpleDateFormat(aDateFormat).format(wDate);
	}
}
