package com.zenvonor.x3.bridge.sdk.datautilities;

public interface IX3UrlUtils {

	/**
	 * Charset name used when no encoding is given.
	 */
	String DEF_UTF_8_CONSTANT_JAVA = "UTF-8";

	/**
	 * Keys and values are paired by index.
	 */
	String buildFormUrlEncoded(String[] aKeys, String[] aValues) throws Exception;

	String buildFormUrlEncoded(String[] aKeys, String[] aValues, String aEncoding) throws Exception;

	//recherche la valeur associée à aKey dans la chaine aFormUrl (codée format application/x-www-urlencoded)
	String getFieldValueInFormUrlEncoded(String aKey, String aFormUrl, String aEncoding) throws Exception;

	/**
	 * Without an encoding argument, DEF_UTF_8_CONSTANT_JAVA applies.
	 */
	String urlEncode(String aText) throws Exception;

	String urlEncode(String aText, String aEncoding) throws Exception;

}
