package com.zenvonor.x3.bridge.sdk.pool;

import com.adonix.util.CXDomUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One "resu" value of a param. Its position in the parent's list is its poste.
 */
public class X3AckCallParamData {
	
	/**
	 * May be null. It is set as given, with no filtering.
	 */
	String pData;
	
	/**
	 * Constructor.
	 * @param aData, value of the data
	 */
	X3AckCallParamData(String aData) {
		setData(aData);
	}
	
	/**
	 * Gets the data value.
	 * 
	 * @return The data value.
	 */
	public String getData() {
		return pData;
	}

	/**
	 * Gets the node name.
	 * @return the node name.
	 */
	String getNodeName() {
		return "resu";
	}

	/**
	 * Sets the data value.
	 * @param aData.
	 */
	public void setData(String aData) {
		pData = aData;
	}

	/**
	 * Builds the Dom element for SpgmCall serialization.
	 * 
	 * @param aDocument the Dom document.
	 * @return the Dom element.
	 * @throws Exception
	 */
	Element toDomElement(Document aDocument) throws Exception {
		Element wDataElmt = aDocument.createElement(getNodeName());
		// The text is written as given, including null. No "poste" attribute is added.
		CXDomUtils.setTextValue(wDataElmt, getData());
		return wDataElmt;
	}


}
