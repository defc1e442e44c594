/*
 * Parses one entry key such as /ROOT/GRP/FLD@name into its parts: the element path before the @,
 * the element and node names, the root name, and the path levels built from the element path. The
 * constructor records the positions of the last slash and the first @ once, and every getter
 * slices the key with those two positions.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.util.Map;

/**
 * Manage differents important value for an entry :
 * <ul>
 * <li>Element name</li>
 * <li>Element path</li>
 * <li>Element path levels</li>
 * <li>Last path levels</li>
 * <li>Root element name</li>
 * 
 * </ul>
 * 
 *
 */
public class X3ConverterEntry implements Map.Entry<String, String> {
	private String pEntryPath;
	private X3PathLevels pEntryPathLevels;
	private String pKey;
	private int pPosArobase;
	private int pPosLastSlash;
	private String pValue;

	/**
	 * Colons become backslash-colon; unescape turns that form back, and also turns
	 * backslash-equals into '='.
	 */
	private static String escape(String aString) {
		if (aString.indexOf(':') > -1) {
			aString = aString.replace(":", "\\:");
		}
		return aString;
	}

	private static String lineToKey(String aLine) {
		// A missing '=', or one at position 0, leaves the whole line as the key, so the line
		// "/A/B" yields key "/A/B"; a null line gives a null key.
		int wPosEqual = (aLine != null) ? aLine.indexOf('=') : -1;

		if (wPosEqual < 1) {
			return aLine;
		}

		String wKey = aLine.substring(0, wPosEqual);
		return unescape(wKey);
	}

	private static String lineToValue(String aLine) {
		// Without '=' the whole line is also the value, so "/A/B" yields the same string as key
		// and value; a trailing '=' gives an empty value.
		int wPosEqual = (aLine != null) ? aLine.indexOf('=') : -1;

		if (wPosEqual == -1) {
			return aLine;
		}

		if (wPosEqual == (aLine.length() - 1)) {
			return "";
		}

		return unescape(aLine.substring(wPosEqual + 1));
	}

	private static String unescape(String aString) {
		if (aString.contains("\\:")) {
			aString = aString.replace("\\:", ":");
		}
		if (aString.contains("\\=")) {
			aString = aString.replace("\\=", "=");
		}
		return aString;
	}

	public X3ConverterEntry(String aLine) {
		this(lineToKey(aLine), lineToValue(aLine));
	}

	public X3ConverterEntry(String aKey, String aValue) {
		pKey = aKey;
		pValue = aValue;

		// The key must be non-null. Both positions must be set before initEntryPath runs, since
		// isAttribute reads pPosArobase.
		pPosLastSlash = pKey.lastIndexOf('/');
		pPosArobase = pKey.indexOf('@');

		initEntryPath(this.getKey());
		initEntryPathLevels(this.getEntryPath());
	}

	public String dump() {
		return String.format("%s=%s", this.getKey(), this.getValue());
	}

	String getElementName() {

		if (!isAttribute()) {
			return getNodeName();
		} else {
			// For /ROOT/GRP@id the last slash is at 5 and the @ at 9, which gives GRP.
			return pKey.substring(pPosLastSlash + 1, pPosArobase);
		}

	}

	String getElementPath() {
		return pEntryPath;
	}

	X3PathLevels getElementPathLevels() {
		// Builds fresh levels on each call, unlike getPathLevel and getLastPathLevel, which read
		// the levels cached at construction.
		return new X3PathLevels(getEntryPath());
	}

	String getEntryPath() {
		return pEntryPath;
	}

	@Override
	public String getKey() {
		return pKey;
	}

	X3PathLevel getLastPathLevel() {
		return pEntryPathLevels.getLastPathLevel();
	}

	public String getNodeName() {
		if (isAttribute()) {
			// For /A/B@x this gives x; for /A/B it gives B.
			return pKey.substring(pPosArobase + 1);
		}
		return pKey.substring(pPosLastSlash + 1);
	}

	X3PathLevel getPathLevel(int aIdx) {
		return pEntryPathLevels.get(aIdx);
	}

	String getRootElementName() {
		if (!hasParent()) {
			return getElementName();
		}

		// For /ROOT/GRP/FLD the name between the first and second slash is ROOT; without a parent,
		// /ROOT@id falls back to getElementName and also gives ROOT.
		return pKey.substring(1, pKey.indexOf('/', 1));
	}

	@Override
	public String getValue() {
		return pValue;
	}

	boolean hasParent() {
		// A slash at position 0 alone, as in /ROOT, does not count as a parent.
		return pPosLastSlash > 0;
	}

	void initEntryPath(String aKey) {
		if (!isAttribute()) {
			pEntryPath = this.getKey();
		} else {
			pEntryPath = pKey.substring(0, pPosArobase);
		}
	}

	void initEntryPathLevels(String aEntryPath) {

		pEntryPathLevels = new X3PathLevels(aEntryPath);
	}

	boolean isAttribute() {
		return pPosArobase > -1;
	}

	boolean isElement() {
		return !isAttribute();
	}

	@Override
	public String setValue(String aValue) {
		pValue = aValue;
		return this.getValue();
	}

	String toProperties() {
		return String.format("%s=%s", escape(this.getKey()), this.getValue());
	}
}
