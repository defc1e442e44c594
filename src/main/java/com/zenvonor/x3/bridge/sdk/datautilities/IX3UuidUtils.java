/*
 * Contract for random UUIDs, returned as a java.util.UUID or as text.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.util.UUID;

public interface IX3UuidUtils {

	UUID getRandomUuid();

	String getRamdomUuidInString();

}
