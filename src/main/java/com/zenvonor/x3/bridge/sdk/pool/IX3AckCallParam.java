package com.zenvonor.x3.bridge.sdk.pool;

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
public interface IX3AckCallParam {

    /**
     * Add a data.
     *
     * @param aData .
     */
    public void addData(String aData);

    /**
     * Add Datas.
     *
     * @param aDatas .
     */
    public void addData(String[] aDatas);

    /**
     * Get Data at the specified index.
     *
     * @param aIdx
     *            .
     */
    public String getData(int aIdx);

    /**
     * Returns the value of the "dim" attribute of the element.
     *
     * @return the value of the "dim" attribute of the element.
     */
    public int getDim();

    /**
     * Returns the value of the "nb" attribute of the element. i.e. nb of "resu"
     * elements.
     *
     * @return the number of values.
     */
    public int getNbVal();

    /**
     * Gets the node name for xml serialization \ deserialization.
     *
     * @return The node name.
     */
    public String getNodeName();

    /**
     * Returns the value of the "size" attribute of the element.
     *
     * @return the value of the "size" attribute of the element.
     */
    public int getSize();

    /**
     * Returns the value of the "typ" attribute of the element.
     *
     * @return the value of the "typ" attribute of the element.
     */
    public String getType();

    /**
     * Get the first data value when there is only one data, else throw an
     * exception.
     *
     * @return the first data value when there is only one data, else throw an
     *         exception.
     */
    String getValue() throws Exception;

    /**
     * Puts the attributes in the Dom element.
     *
     * @param aElmt
     */
    void putAttributesInElmt(Element aElmt);

    /**
     * Set a data.
     *
     * @param aData .
     */
    public void setData(String aData);

    /**
     * Set Datas.
     *
     * @param aDatas .
     */
    public void setData(String[] aDatas);

    /**
     * Builds the Dom element for SpgmCall serialization.
     *
     * @param aDocument
     *            the Dom document.
     * @return the Dom element.
     * @throws Exception
     */
    Element toDomElement(Document aDocument) throws Exception;

    /**
     * Update the param with a SpgmResult paramater element. Check the values
     * (poste) and store the data.
     *
     * @param aParamElmt
     * @throws Exception
     */
    void updateWithSpgmResult(Element aParamElmt) throws Exception;
}
