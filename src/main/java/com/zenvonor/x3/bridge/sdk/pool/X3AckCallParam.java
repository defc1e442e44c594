package com.zenvonor.x3.bridge.sdk.pool;

import com.adonix.util.CXDomUtils;
import com.adonix.util.xml.CDomFacilities;
import com.zenvonor.x3.bridge.sdk.services.X3ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * Class AckCallParam -
 * Contient une collection de données accessibles par une liste d'index dans
 * l'ordre de la requete.
 * La dimension de cette liste est données par l'attribut dim.
 *
 * Exemple <param num="0" typ="STRI" dim="8" nb="8" size="2">
 *             <resu poste="0">toto</resu>
 *             <resu poste="1">FR</resu>
 *             <resu poste="2">US</resu>
 *             <resu poste="3">01</resu>
 *             <resu poste="4"/>
 *             <resu poste="5"/>
 *             <resu poste="6"/>
 *             <resu poste="7"/>
 *         </param>
 */
public class X3AckCallParam implements IX3AckCallParam {

	/**
	 * Not used: the class does not implement Serializable.
	 */
	private static final long serialVersionUID = 6252426457785570202L;

	/**
	 * Datas of the call
	 */
	private List<X3AckCallParamData> pDatas;

	/**
	 * Dim attribute
	 */
	private int pDim;

	/**
	 * Size attribute
	 */
	private int pSize;

	/**
	 * Type attribute
	 */
	private String pType;

	/**
	 * Used to pad missing positions when a result writes to a "poste" past the current end of the
	 * list.
	 */
	private static final String EMPTY = "";

	/**
	 * Constructor.
	 *
	 * @param aDim
	 *            param dimension.
	 * @param aSize
	 *            param size.
	 * @param aType
	 *            param X3 type.
	 */
	X3AckCallParam(int aDim, int aSize, String aType) throws Exception {
		pDatas = new ArrayList<X3AckCallParamData>();
		// Rejects an unknown X3 type before any field is set, so no half-built param is created.
		X3ServiceProvider.getServicePool().validX3Type(aType);
		pDim = aDim;
		pSize = aSize;
		pType = aType;
	}

	/**
	 * Add a data.
	 *
	 * @param aData .
	 */
	public void addData(String aData) {
		pDatas.add(new X3AckCallParamData(aData));
	}

	/**
	 * Add Datas.
	 *
	 * @param aDatas .
	 */
	public void addData(String[] aDatas) {
		for (String wData : aDatas) {
			pDatas.add(new X3AckCallParamData(wData));
		}
	}

	/**
	 * Get Data at the specified index.
	 *
	 * @param aIdx
	 *            .
	 */
	public String getData(int aIdx) {
		// Throws IndexOutOfBoundsException when aIdx is outside 0..getNbVal()-1. This is not
		// checked against dim.
		return pDatas.get(aIdx).getData();
	}

	/**
	 * Returns the value of the "dim" attribute of the element.
	 *
	 * @return the value of the "dim" attribute of the element.
	 */
	public int getDim() {
		return pDim;
	}

	/**
	 * Returns the value of the "nb" attribute of the element. i.e. nb of "resu"
	 * elements.
	 *
	 * @return the number of values.
	 */
	public int getNbVal() {
		return pDatas.size();
	}

	/**
	 * Gets the node name for xml serialization \ deserialization.
	 *
	 * @return The node name.
	 */
	public String getNodeName() {
		return "param";
	}

	/**
	 * Returns the value of the "size" attribute of the element.
	 *
	 * @return the value of the "size" attribute of the element.
	 */
	public int getSize() {
		return pSize;
	}

	/**
	 * Returns the value of the "typ" attribute of the element.
	 *
	 * @return the value of the "typ" attribute of the element.
	 */
	public String getType() {
		return pType;
	}

	/**
	 * Get the first data value when there is only one data, else throw an
	 * exception.
	 *
	 * @return the first data value when there is only one data, else throw an
	 *         exception.
	 */
	public String getValue() throws Exception {
		// Only checks that there is at least one data. Extra values beyond the first are ignored,
		// not refused.
		if (!hasData()) {
			throw new Exception("no value available");
		}
		return getData(0);
	}

	/**
	 * Puts the attributes in the Dom element.
	 *
	 * @param aElmt
	 *            the Dom element
	 */
	public void putAttributesInElmt(Element aElmt) {
		aElmt.setAttribute("dim", String.valueOf(getDim()));
		aElmt.setAttribute("nb", String.valueOf(getNbVal()));
		aElmt.setAttribute("size", String.valueOf(getSize()));
		// "nb" is the current number of data items and can be smaller than "dim".
		aElmt.setAttribute("typ", getType());
	}

	/**
	 * Set a data.
	 *
	 * @param aData .
	 */
	public void setData(String aData) {
		// Replaces everything. After this call "nb" is 1.
		pDatas.clear();
		addData(aData);
	}

	/**
	 * Set Datas.
	 *
	 * @param aDatas .
	 */
	public void setData(String[] aDatas) {
		pDatas.clear();
		addData(aDatas);
	}

	/**
	 * Builds the Dom element for SpgmCall serialization.
	 *
	 * @param aDocument
	 *            the Dom document.
	 * @return the Dom element.
	 * @throws Exception
	 */
	public Element toDomElement(Document aDocument) throws Exception {
		Element wSpgmElmt = aDocument.createElement(getNodeName());

		wSpgmElmt.setAttribute("dim", String.valueOf(getDim()));
		wSpgmElmt.setAttribute("nb", String.valueOf(pDatas.size()));
		wSpgmElmt.setAttribute("size", String.valueOf(getSize()));
		wSpgmElmt.setAttribute("typ", getType());

		// Children are written in list order. Their position is the implied "poste", because no
		// poste attribute is written.
		for (X3AckCallParamData wData : pDatas) {
			wSpgmElmt.appendChild(wData.toDomElement(aDocument));
		}

		return wSpgmElmt;
	}

	/*
	 * Update the param with a SpgmResult paramater element.<br> Check the
	 * values (poste) and store the data.<br>
	 */
	public void updateWithSpgmResult(Element aParamElmt) throws Exception {

		// Reads every "resu" child, as in the class example.
		Element wResuElmt = CXDomUtils.getFirstChildElmtByTag(aParamElmt,
				"resu");
		while (wResuElmt != null) {
			// "poste" is read from the "resu" element. A missing attribute gives -1 and is refused.
			int wPoste = CXDomUtils.getAttribInt(wResuElmt, "poste", -1);

			// Accepted range is 0..dim-1. With dim=8, a poste of 8 is refused.
			if (wPoste < 0 || wPoste > pDim - 1)
				throw new Exception(String.format(
						"Unvalid SpgmResult XML document, a \"param\" element"
								+ " has a wrong \"poste\" attribute [%s] greater"
								+ " than the \"dimension\" of the parameter.",
						wResuElmt.getAttribute("poste")));
			updateData(wPoste, CDomFacilities.getFirstTextValue(wResuElmt));
			wResuElmt = CXDomUtils.getFirstSiblingElmtByTag(wResuElmt, "resu");
		}
	}

	/**
	 * Add or update the given data at the given index
	 *
	 * @param aIdx
	 *            , index of "resu" to modify
	 * @param aValue
	 *            , new value of the "resu"
	 */
	private void updateData(int aIdx, String aValue) {
		// Modify data if exists
		if (hasData(aIdx)) {
			// An existing position is overwritten in place. The list length does not change.
			pDatas.get(aIdx).setData(aValue);
		}
		// Or add it
		else {
			// Some filling may be required.
			int wDelta = aIdx - pDatas.size();
			// Example: with 2 values and aIdx=5, wDelta=3, so positions 2-4 get "" and the value
			// lands at position 5.
			if (wDelta > 0) {
				for (; wDelta > 0; wDelta--) {
					addData(EMPTY);
				}
			}
			addData(aValue);
		}
	}

	/**
	 * Check whether the param has a data element with the given index.
	 *
	 * @param aIdx
	 *            , index of the searched data
	 * @return true if the data is here
	 */
	private boolean hasData(int aIdx) {
		// True only for positions that already exist. Negative indices are refused.
		return (aIdx > -1 && aIdx < pDatas.size());
	}

	/**
	 * Check whether the param has at least one data element
	 *
	 * @return true if the param has at least one
	 */
	private boolean hasData() {
		return (pDatas.size() > 0);
	}
}
