package com.zenvonor.x3.bridge.sdk.pool;

import org.w3c.dom.Document;

/**
 * Holds the DOM result of a program call and its err* attributes.
 */
public interface IX3PoolSpgmResult {

    /**
     * May be null. Call hasDomResult first.
     */
    public Document getDomResult();

    /**
     * Callers such as X3AckCallParams.updateWithSpgmResult check this before reading the DOM.
     */
    public boolean hasDomResult();

    /**
     * Sets the Dom document.
     *
     * @param aDomResult
     */
    public void setDomResult(Document aDomResult);

    /**
     * Gets the xml document.
     *
     * @return the xml document.
     * @throws Exception
     */
    public String getXml() throws Exception;

    /**
     * Sets the Errl attribute.
     *
     * @param aErrl
     */
    void setErrl(int aErrl);

    /**
     * Gets the Errl attribute.
     *
     * @return The Errl attribute.
     */
    int getErrl();

    /**
     * Sets the Errm attribute.
     *
     * @param aErrm
     */
    void setErrm(String aErrm);

    /**
     * Gets the Errm attribute.
     *
     * @return The Errm attribute.
     */
    String gepErrm();

    /**
     * Sets the Errn attribute.
     *
     * @param aErrn
     */
    void setErrn(int aErrn);

    /**
     * Gets the Errn attribute.
     *
     * @return The Errn attribute.
     */
    int getErrn();

    /**
     * Sets the Errp attribute.
     *
     * @param aErrp
     */
    void setErrp(String aErrp);

    /**
     * Gets the Errp attribute.
     *
     * @return The Errp attribute.
     */
    String getErrp();

    /**
     * Sets the Errt attribute.
     *
     * @param aErrt
     */
    void setErrt(int aErrt);

    /**
     * Gets the Errt attribute.
     *
     * @return The Errt attribute.
     */
    int getErrt();

}
