/*
 * Hands out random (version 4) UUIDs from UUID.randomUUID, either as the object or as its standard
 * hyphenated string form.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.util.UUID;

public class X3UuidUtils implements IX3UuidUtils
{
	public static X3UuidUtils newUuidUtils()
	{
		return new X3UuidUtils();
	}
	
	X3UuidUtils() {}

	@Override
	public String getRamdomUuidInString()
	{
		return getRandomUuid().toString();
	}

	@Override
	public UUID getRandomUuid()
	{
		return UUID.randomUUID();
	}
}
