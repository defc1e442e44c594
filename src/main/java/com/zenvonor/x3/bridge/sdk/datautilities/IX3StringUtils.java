package com.zenvonor.x3.bridge.sdk.datautilities;

public interface IX3StringUtils {

	String format(String aPattern, String[] aArgs) throws Exception;

	String htmlEncode(String aText) throws Exception;

	//chaque occurrence de aOldValue dans aText est remplacée par aNewValue.
	String replace(String aText, String aOldValue, String aNewValue) throws Exception;

	//remplacement par expression régulière.
	String replaceAll(String aText, String aRegex, String aReplacement) throws Exception;

	/**
	 * Cuts text into lines of aLineWidth characters joined by aLineSep.
	 */
	String splitInFixedLines(String aText, int aLineWidth, String aLineSep) throws Exception;

}
