/*
 * Parses form-urlencoded text into this Properties table at construction, decoding with the given
 * charset or with ISO-8859-1 by default; getValue reads the entries back.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.net.URLDecoder;
import java.util.Properties;
import java.util.StringTokenizer;

class CFormFields extends Properties {

	//****************
	//* Constants
	//****************
	private static final long serialVersionUID = 8149372569436244977L;
	static final String EMPTY = "";


	//****************
	//* Constructors
	//****************
	public CFormFields(){}

	public CFormFields(String aQueryString) throws Exception {
		this(aQueryString, "ISO-8859-1");
	}


	// Encoding : ISO-8859-1 (latin1) , UTF-8 , ...
	public CFormFields(String aQueryString, String aEncoding) throws Exception {
		this();
		setQStrToHtab(aQueryString, aEncoding);		
	}


	private void setQStrToHtab(String aQueryString, String aEncoding) throws Exception {
		String wPair = null, wKey = null, wValue = null, wPair_decode = null;
		int wPos = 0;

		// Null or empty input leaves the table empty.
		if(aQueryString != null && aQueryString.length() > 0) {			
			StringTokenizer wPair_tokenizer = new StringTokenizer(aQueryString, "&");
			while(wPair_tokenizer.hasMoreTokens()) {
				wPair = wPair_tokenizer.nextToken();
				// Each pair is decoded before the '=' is sought, so an encoded %3D also splits:
				// a%3Db=c gives key a and value b=c. A bad escape or an unknown charset throws.
				wPair_decode = URLDecoder.decode(wPair, aEncoding);
				wPos = wPair_decode.indexOf('=');
				// Pairs with no '=' or with an empty key, such as =x, are dropped; a repeated key
				// keeps its last value.
				if (wPos > 0){
					wKey = wPair_decode.substring(0, wPos);
					if(wPos < wPair_decode.length() - 1) {
						wValue = wPair_decode.substring(wPos + 1);
					}
					else {
						wValue = EMPTY;
					}
					this.put(wKey, wValue);
				}
			}    	
		} 
	}


	public String getValue(String aKey) {
		return getProperty(aKey);
	}

}
