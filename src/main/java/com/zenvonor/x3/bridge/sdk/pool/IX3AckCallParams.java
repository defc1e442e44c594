package com.zenvonor.x3.bridge.sdk.pool;

import com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Ordered list of "param" elements for one program call. A param's position in this list is the
 * "num" index used to match the program result.
 */
public interface IX3AckCallParams {

	/**
	 * Add the entries to the AckCallParams.<br>
	 * This is a specific case where to "param" are added, the VALUE param and
	 * the KEY param.
	 *
	 * @param aEntries
	 *            : entries to add.
	 * @return the param with values
	 * @throws Exception
	 */
	public IX3AckCallParam addEntries(X3ConverterEntries aEntries) throws Exception;

	/**
	 * Adds a IX3AckCallParam to the AckCallParams.
	 *
	 * @param aDim
	 *            param dimension.
	 * @param aSize
	 *            param size.
	 * @param aType
	 *            param X3 type.
	 */
	IX3AckCallParam addParam(int aDim, int aSize, String aType)
			throws Exception;

	/**
	 * Builds the Dom element for SpgmCall serialization.
	 *
	 * @return the Dom element.
	 * @throws Exception
	 */
	public Document getDocument() throws Exception;

	/**
	 * Gets the "dim" attribute for the <param> element at specified index.
	 *
	 * @param aIdx
	 *            index of <param> element.
	 * @return the "dim" attribute for the <param> element at specified index.
	 * @throws Exception
	 */
	public int getParamDim(int aIdx) throws Exception;

	/**
	 * Gets the "nb" attribute for the <param> element at specified index.
	 *
	 * @param aIdx
	 *            index of <param> element.
	 * @return the "nb" attribute for the <param> element at specified index.
	 * @throws Exception
	 */
	public int getParamNbVal(int aIdx) throws Exception;

	/**
	 * Gets the value of the <param> element at specified index. Only if there
	 * is only one data in the <param> element.
	 *
	 * @param aIdx
	 *            index of <param> element.
	 * @return the value of the <param> element at specified index.
	 * @throws Exception
	 */
	public String getParamValue(int aIdx) throws Exception;

	/**
	 * Gets the value of the <param> element at specified index at specified
	 * index.
	 *
	 * @param aIdx
	 *            index of <param> element.
	 * @param aPosteIdx
	 *            index of the position in the <param>.
	 * @return the value of the <param> element at specified index at specified
	 *         index.
	 * @throws Exception
	 */
	public String getParamValue(int aIdx, int aPosteIdx) throws Exception;

	/**
	 * Puts the attributes in the Dom element.
	 *
	 * @param aElmt
	 *            .
	 */
	void putAttributesInElmt(Element aElmt);

	/**
	 * Update the AckCallParams with a SpgmResult document
	 *
	 * @param aSpgmResult
	 *            .
	 * @throws Exception
	 *             .
	 */
	public void updateWithSpgmResult(X3PoolSpgmResult aSpgmResult)
			throws Exception;
}
