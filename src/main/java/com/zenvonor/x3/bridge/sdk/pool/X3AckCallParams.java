package com.zenvonor.x3.bridge.sdk.pool;

import com.adonix.util.CXDomUtils;
import com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class X3AckCallParams implements IX3AckCallParams {

	/**
	 * Not used: the class does not implement Serializable.
	 */
	private static final long serialVersionUID = 1696269344709512493L;

	/**
	 * Params of the call
	 */
	private final List<X3AckCallParam> pParams;

	/**
	 * Program id that has been put in the call.
	 */
	private final String pSpgmId;

	/**
	 * Constructor.
	 *
	 * @param aSpgmId
	 *            pSpgmId attribute.
	 */
	X3AckCallParams(String aSpgmId) throws Exception {
		pParams = new ArrayList<X3AckCallParam>();
		pSpgmId = aSpgmId;
	}

	/**
	 * Add the entries to the AckCallParams.<br>
	 * This is a specific case where to "param" are added, the VALUE param and
	 * the KEY param.
	 *
	 * @param aEntries
	 *            entries to add.
	 */
	public IX3AckCallParam addEntries(X3ConverterEntries aEntries)
			throws Exception {

		IX3AckCallParam wParam = null;
		// Example: 5 entries give a dim of 15, which leaves 10 spare positions for values added
		// later by a result.
		int wNbVal = aEntries.size();
		// set a dim bigger for futur use
		int wDim = wNbVal + 10;

		// Keys
		wParam = this.addParam(wDim, 250, "STRU");
		// The keys param is added first, then the values param, so keys get num N and values get
		// num N+1. The order matters for result matching.
		wParam.setData(aEntries.getKeys());

		// Values
		wParam = this.addParam(wDim, 250, "STRU");
		wParam.setData(aEntries.getValues());

		// Only the values param is returned. The keys param can be reached only by its index.
		return wParam;
	}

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
	public IX3AckCallParam addParam(int aDim, int aSize, String aType)
			throws Exception {
		// Throws on an invalid type before anything is added, so the list is left unchanged.
		X3AckCallParam wParam = new X3AckCallParam(aDim, aSize, aType);
		pParams.add(wParam);
		return wParam;
	}

	/**
	 * Builds the Dom element for SpgmCall serialization.
	 *
	 * @return the Dom element.
	 * @throws Exception
	 */
	public Document getDocument() throws Exception {
		CXDomUtils wDomU = new CXDomUtils();
		Element wSpgmElmt = this.toDomElement(wDomU.getDom());
		// The element is created from the same document, then set as its root.
		wDomU.setRootElmt(wSpgmElmt);
		return wDomU.getDom();
	}

	/**
	 * Gets the node name.
	 *
	 * @return the node name.
	 */
	String getNodeName() {
		return "spgm";
	}

	/**
	 * Gets the "dim" attribute for the <param> element at specified index.
	 *
	 * @param aIdx
	 *            index of <param> element.
	 * @return the "dim" attribute for the <param> element at specified index.
	 * @throws Exception
	 */
	public int getParamDim(int aIdx) throws Exception {

		validParamIdx(aIdx, null);

		return pParams.get(aIdx).getDim();
	}

	/**
	 * Gets the "nb" attribute for the <param> element at specified index.
	 *
	 * @param aIdx
	 *            index of <param> element.
	 * @return the "nb" attribute for the <param> element at specified index.
	 * @throws Exception
	 */
	public int getParamNbVal(int aIdx) throws Exception {

		validParamIdx(aIdx, null);

		return pParams.get(aIdx).getNbVal();
	}

	/**
	 * Gets the value of the <param> element at specified index. Only if there
	 * is only one data in the <param> element.
	 *
	 * @param aIdx
	 *            index of <param> element.
	 * @return the value of the <param> element at specified index.
	 * @throws Exception
	 */
	public String getParamValue(int aIdx) throws Exception {

		validParamIdx(aIdx, null);

		return pParams.get(aIdx).getValue();
	}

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
	public String getParamValue(int aIdx, int aPosteIdx) throws Exception {

		validParamIdx(aIdx, null);

		// aPosteIdx is not checked against dim. Out-of-range values throw
		// IndexOutOfBoundsException from the list.
		return pParams.get(aIdx).getData(aPosteIdx);
	}

	/**
	 * Gets the program id.
	 *
	 * @return the program id.
	 */
	String getSpgmId() {
		return pSpgmId;
	}

	/**
	 * Puts the attributes in the Dom element.
	 *
	 * @param aElmt
	 *            .
	 */
	public void putAttributesInElmt(Element aElmt) {
		aElmt.setAttribute("typ", getSpgmId());
	}

	/**
	 * Builds the Dom element for SpgmCall serialization.
	 *
	 * @param aDocument
	 *            .
	 * @return the Dom element.
	 * @throws Exception
	 */
	private Element toDomElement(Document aDocument) throws Exception {
		Element wSpgmElmt = aDocument.createElement(this.getNodeName());

		wSpgmElmt.setAttribute("id", getSpgmId());

		for (X3AckCallParam wParam : pParams) {
			wSpgmElmt.appendChild(wParam.toDomElement(aDocument));
		}

		return wSpgmElmt;
	}

	/**
	 * Update the AckCallParams with a SpgmResult document
	 */
	public void updateWithSpgmResult(X3PoolSpgmResult aSpgmResult)
			throws Exception {

		// A null result, or one with no DOM, is ignored silently and leaves the params unchanged.
		if (aSpgmResult != null && aSpgmResult.hasDomResult()) {

			Document wDomResult = aSpgmResult.getDomResult();
			Element wSpgmElmt = wDomResult.getDocumentElement();

			// Validate the spgm result
			validSpgmResult(wSpgmElmt);

			Element wParamElmt = CXDomUtils.getFirstChildElmtByTag(wSpgmElmt,
					"param");
			// For each param in the spgmresult
			while (wParamElmt != null) {

				// A missing or non-numeric "num" gives -1, which the next check refuses and
				// reports with the original text.
				int wParamIdx = CXDomUtils.getAttribInt(wParamElmt, "num", -1);

				// check param "num" validity
				validParamIdx(wParamIdx, wParamElmt.getAttribute("num"));

				// Give the param to the X3AckCallParam
				pParams.get(wParamIdx).updateWithSpgmResult(wParamElmt);

				// gets the next param element
				wParamElmt = CXDomUtils.getFirstSiblingElmtByTag(wParamElmt,
						"param");
			}
		}
	}

	/**
	 * Check the validity of the paramater index.
	 *
	 * @param aParamIdx
	 *            , the requested param idx
	 * @param aOriginalIdx
	 *            , the original param idx before int convert
	 * @throws Exception
	 */
	private void validParamIdx(int aParamIdx, String aOriginalIdx)
			throws Exception {

		// When called internally there is no source text, so the number itself is shown in the
		// message.
		if (aOriginalIdx == null)
			aOriginalIdx = String.valueOf(aParamIdx);

		// Valid range is 0..size-1. With no params at all, every index is refused.
		if (aParamIdx < 0 || aParamIdx > pParams.size() - 1)
			throw new Exception(
					String.format(
							"Unvalid SpgmResult XML document, a \"param\" element"
									+ " has a wrong \"num\" attribute : [%s]",
							aOriginalIdx));
	}

	/**
	 * Throws when the result carries a non-zero error number. All err* attributes are put in the
	 * message.
	 */
	private void validSpgmResult(Element aElmt) throws Exception {

		String wErrn = aElmt.getAttribute("errn");

		// If not empty "errn" attribute and value different than "0"
		if (wErrn != null && !wErrn.isEmpty() && !"0".equals(wErrn)) {

			StringBuilder wSB = new StringBuilder();

			wSB.append("X3 EXCEPTION:");
			wSB.append(String.format(" errn=[%s]", wErrn));
			wSB.append(String.format(" errt=[%s]", aElmt.getAttribute("errt")));
			wSB.append(String.format(" errl=[%s]", aElmt.getAttribute("errl")));
			wSB.append(String.format(" errm=[%s]", aElmt.getAttribute("errm")));
			wSB.append(String.format(" errp=[%s]", aElmt.getAttribute("errp")));

			throw new Exception(wSB.toString());
		}
	}
}
