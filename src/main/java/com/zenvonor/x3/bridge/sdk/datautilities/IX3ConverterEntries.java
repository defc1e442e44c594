/*
 * Contract for key/value entries, added singly or from arrays, read by index or as arrays, and
 * dumped as text.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

public interface IX3ConverterEntries {

	void addEntry(String aKey, String aValue);

	String dump();

	String getKey(int aIndex);

	String[] getKeys();

	String getValue(int aIndex);

	String[] getValues();

	void putInTables(String[] aKeys, String[] aValues) throws Exception;
}
