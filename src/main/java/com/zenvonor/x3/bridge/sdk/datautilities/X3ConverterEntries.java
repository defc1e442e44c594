/*
 * Holds an ordered list of key/value entries, where a key is a slash path that may end in an
 * @attribute. It moves that list to and from three shapes: a text block of key=value lines, a pair
 * of parallel key and value arrays, and caller-supplied arrays filled in place. The constructors
 * only append, and each entry parses its own key when it is built. The list keeps insertion order,
 * which dump, getKeys, getValues and putInTables all follow.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class X3ConverterEntries extends ArrayList<X3ConverterEntry> implements IX3ConverterEntries {

	private static final long serialVersionUID = -3102063954150887285L;

	public X3ConverterEntries() {
	}

	/**
	 * Each non-empty line of the block that does not start with '#' becomes one entry through
	 * X3ConverterEntry's line parser.
	 */
	public X3ConverterEntries(String aClob) {
		this();
		this.load(aClob);
	}

	/**
	 * Both arrays must be non-null, non-empty and of equal length, or load throws before any entry
	 * is added.
	 */
	public X3ConverterEntries(String[] aKeys, String[] aValues) throws Exception {
		this();
		this.load(aKeys, aValues);
	}

	@Override
	public void addEntry(String aKey, String aValue) {
		this.add(new X3ConverterEntry(aKey, aValue));
	}

	@Override
	public String dump() {
		StringBuilder wSB = new StringBuilder();
		for (X3ConverterEntry wEntry : this) {
			wSB.append(wEntry.dump()).append('\n');
		}
		return wSB.toString();
	}

	@Override
	public String getKey(int aIndex) {
		return this.get(aIndex).getKey();
	}

	@Override
	public String[] getKeys() {
		String[] wKeys = new String[this.size()];
		int wI = 0;
		for (X3ConverterEntry wEntry : this) {
			wKeys[wI] = wEntry.getKey();
			wI++;
		}
		return wKeys;
	}

	@Override
	public String getValue(int aIndex) {
		return this.get(aIndex).getValue();
	}

	/**
	 * Return the value of the key wich ends with aSubKey or throw an Exception.
	 * 
	 * <p>
	 * Example of use :
	 * <code>getValue("@rc")</code>
	 * </p>
	 * 
	 * @param aSubKey
	 *            to find
	 * @return the value
	 * @throws Exception
	 *             if not found
	 */
	public String getValue(String aSubKey) throws Exception {
		// Returns the first match in list order, so with keys /A/B@rc then /A/C@rc,
		// getValue("@rc") gives the value of /A/B@rc.
		for (X3ConverterEntry wEntry : this) {
			if (wEntry.getKey().endsWith(aSubKey)) {
				return wEntry.getValue();
			}
		}

		throw new Exception(String.format("Unable to find the value of the subkey [%s]", aSubKey));
	}

	@Override
	public String[] getValues() {
		String[] wValues = new String[this.size()];
		int wI = 0;
		for (X3ConverterEntry wEntry : this) {
			wValues[wI] = wEntry.getValue();
			wI++;
		}
		return wValues;
	}

	private void load(String aClob) {
		// StringTokenizer treats \n and \r as delimiters and skips runs of them, so a CRLF line
		// end yields no extra token; a line starting with '#' is taken as a comment.
		StringTokenizer wST = new StringTokenizer(aClob, "\n\r");

		while (wST.hasMoreElements()) {
			String wLine = wST.nextToken();
			if (!wLine.isEmpty() && (wLine.charAt(0) != '#')) {
				this.add(new X3ConverterEntry(wLine));
			}
		}
	}

	private void load(String[] aKeys, String[] aValues) throws Exception {

		if ((aKeys == null) || (aKeys.length == 0)) {
			throw new Exception(String.format("Unable to instanciate an Entries whithout key."));
		}

		if ((aValues == null) || (aValues.length == 0)) {
			throw new Exception(String.format("Unable to instanciate an Entries whithout value."));
		}

		int wMax = aKeys.length;
		if (wMax != aValues.length) {
			throw new Exception(
					String.format("Unable to instanciate an Entries if the number of keys is not the same than the number of value."));
		}

		for (int wI = 0; wI < wMax; wI++) {
			this.add(new X3ConverterEntry(aKeys[wI], aValues[wI]));
		}
	}

	@Override
	public void putInTables(String[] aKeys, String[] aValues) throws Exception {
		// Only the first size() cells of each array are written, and extra cells keep what they
		// held, so arrays of length 5 for 3 entries leave cells 3 and 4 unchanged.
		int wMax = this.size();

		if (aKeys == null) {
			throw new Exception("The table of keys must be not null.");
		}

		if (aKeys.length < wMax) {
			throw new Exception(String.format("Not enought cells in the table of keys : [%d<%d].", aKeys.length, wMax));
		}

		if (aValues == null) {
			throw new Exception("The table of values must be not null.");
		}

		if (aValues.length < wMax) {
			throw new Exception(String.format("Not enought cells in the table of values : [%d<%d].", aValues.length, wMax));
		}

		int wI = 0;

		for (X3ConverterEntry wEntry : this) {
			aKeys[wI] = wEntry.getKey();
			aValues[wI] = wEntry.getValue();
			wI++;
		}
	}

}
