package com.zenvonor.x3.bridge.sdk.pool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Model of POOL BRIDGE REPLY
 */
public class X3PoolReply implements IX3PoolReply, Serializable {

    /**
     * Attribute on the messages element holding the message count, which is -1 when no message was
     * ever added.
     */
    public static final String ATTR_NB = "nb";

    private static final long serialVersionUID = -3018109289746950035L;

    public static final String TAG_DISTRIB_DURATION = "distribduration";

    public static final String TAG_DURATION = "duration";

    public static final String TAG_EXEC_DURATION = "execduraction";

    public static final String TAG_LIB = "LIB";

    public static final String TAG_MESSAGE = "message";

    public static final String TAG_MESSAGES = "messages";

    public static final String TAG_NBCYCLE = "nbcycle";

    public static final String TAG_ORDER = "order";

    public static final String TAG_REPLY = "reply";

    public static final String TAG_SPGMRESULT = "spgmresult";

    public static final String TAG_TECHNIC = "techinfos";

    public static final String TAG_TYPE = "type";

    /**
     * Does nothing if either element is null. When both share a document, the source is moved and
     * leaves its former parent. Otherwise a deep copy is imported into the destination's document,
     * because DOM refuses a node owned by another document; in that case the source tree stays
     * where it was.
     */
    private static void attachElement(final Element aRootSource, final Element aRootDest) {
        if (aRootSource != null && aRootDest != null) {
            if (aRootSource.getOwnerDocument() == aRootDest.getOwnerDocument()) {
                aRootDest.appendChild(aRootSource);
            } else {
                aRootDest.appendChild(aRootDest.getOwnerDocument().importNode(aRootSource, true));

            }
        }
    }

    /** The bridge execution duration */
    private double pDuration;

    /** Keep the pool message, one element per message
     * <messages> element */
    private List<X3PoolMessage> pMessages = null;

    /**
     * Distribution cycle count, written as the nbcycle element under techinfos.
     */
    private int pNbDistributionCycle;

    /** The pool order id */
    private int pOrderId;

    /** The pool distribution duration */
    private double pPoolDistribDuration;

    /** The pool execution duration */
    private double pPoolExecDuration;

    /** Keep the stack generator result.
     * for **TAG_SPGMRESULT** element */
    private X3PoolSpgmResult pSpgmResult = null;

    /**
     * Add the given {@link X3PoolMessage} to the {@link #pMessages}
     * @param aMessage NoT NULL the message
     */
    @Override
    public void addMessage(final X3PoolMessage aMessage) {
        // The list stays null until the first message arrives, and hasMessage and getNbMessage
        // both rely on that null.
        if (pMessages == null) {
            pMessages = new ArrayList<>();
        }
        pMessages.add(aMessage);
    }

    /**
     * Numeric overloads turn the value into text with String.valueOf, so 1.5 becomes "1.5" and 3
     * becomes "3", then reuse the String version.
     */
    private void appendChildElmt(final Node aNode, final String aElmtName, final double aData) {
        appendChildElmt(aNode, aElmtName, String.valueOf(aData));
    }

    private void appendChildElmt(final Node aNode, final String aElmtName, final int aData) {
        appendChildElmt(aNode, aElmtName, String.valueOf(aData));
    }

    /**
     * Builds the element and its single text node from the document that owns aNode, so aNode must
     * already belong to a document; markup characters in aData are stored as text, not parsed.
     */
    private void appendChildElmt(final Node aNode, final String aElmtName, final String aData) {
        Element wElmt = aNode.getOwnerDocument().createElement(aElmtName);
        wElmt.appendChild(aNode.getOwnerDocument().createTextNode(aData));
        aNode.appendChild(wElmt);
    }

    /**
     * Get the bridge duration
     * @return the duration of the bridge execution, no matter the call
     */
    @Override
    public double getDuration() {
        return pDuration;
    }

    /**
     * Return the concatenation of pool error messages
     * @return the concatenation of pool error messages or empty string
     */
    @Override
    public String getErrorMessage() {
        StringBuilder wSB = new StringBuilder();

        // Check the direct error message
        String wLib = null;
        // Only error-typed messages are joined, one per line. A text equal to the last appended
        // error is skipped, and non-error messages in between do not reset that, so errors A, A,
        // B, A give A, newline, B, newline, A. With no error the result is an empty string. Each
        // message's type must be non-null here.
        if (hasMessage()) {
            for (X3PoolMessage wMessage : pMessages) {
                if (wMessage.getType().isError() && ((wLib == null) || !wLib.equals(wMessage.getMessage()))) {
                    wLib = wMessage.getMessage();
                    if (wSB.length() > 0) {
                        wSB.append('\n');
                    }
                    wSB.append(wLib);
                }
            }
        }

        return wSB.toString();
    }

    @Override
    public int getNbDistributionCycle() {
        return pNbDistributionCycle;
    }

    /**
     * Returns -1 when the list was never created. Because addMessage always adds right after
     * creating it, a non-null list holds at least one entry, so the result is -1 or a positive
     * number.
     */
    private int getNbMessage() {
        return (pMessages != null) ? pMessages.size() : -1;
    }

    @Override
    public int getOrderId() {
        return pOrderId;
    }

    @Override
    public double getPoolDistribDurationn() {
        return pPoolDistribDuration;
    }

    @Override
    public double getPoolExecDuration() {
        return pPoolExecDuration;
    }

    @Override
    public X3PoolSpgmResult getSpgmResult() {
        return pSpgmResult;
    }

    private boolean hasMessage() {
        return pMessages != null && pMessages.size() > 0;
    }

    @Override
    public boolean hasPoolError() {
        // True as soon as one message has an error type; false when no message was added.
        if (hasMessage()) {
            for (X3PoolMessage wMessage : pMessages) {
                if (wMessage.getType().isError()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasSpgmResult() {
        return getSpgmResult() != null;
    }

    /**
     * Set the bridge duration
     * @param aDuration the duration of the bridge execution, no matter the call
     */
    @Override
    public void setDuration(final double aDuration) {
        pDuration = aDuration;
    }

    @Override
    public void setNbDistributionCycle(final int aNbDistributionCycle) {
        pNbDistributionCycle = aNbDistributionCycle;
    }

    @Override
    public void setOrderId(final int aOrderId) {
        pOrderId = aOrderId;
    }

    @Override
    public void setPoolDistribDuration(final double aPoolDistribDuration) {
        pPoolDistribDuration = aPoolDistribDuration;
    }

    @Override
    public void setPoolExecDuration(final double aPoolExecDuration) {
        pPoolExecDuration = aPoolExecDuration;
    }

    @Override
    public void setSpgmResult(final X3PoolSpgmResult aSpgmResult) {
        pSpgmResult = aSpgmResult;
    }

    @Override
    public Document toDocument() throws Exception {
        DocumentBuilder wDBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document wDocument = wDBuilder.newDocument();
        Element wRplyElmt = toDomElement(wDocument);
        wDocument.appendChild(wRplyElmt);
        return wDocument;
    }

    @Override
    public Element toDomElement(final Document aDocument) {
        // Create MAIN element
        Element wReplyElmt = aDocument.createElement(TAG_REPLY);

        // Create MESSAGES element
        Element wMessagesElmt = aDocument.createElement(TAG_MESSAGES);
        wReplyElmt.appendChild(wMessagesElmt);
        // The count comes from getNbMessage, so the attribute reads -1, not 0, when no message was
        // added.
        wMessagesElmt.setAttribute(ATTR_NB, String.valueOf(this.getNbMessage()));
        if (hasMessage()) {
            for (X3PoolMessage wMessage : pMessages) {
                Element wMessageElmt = aDocument.createElement(TAG_MESSAGE);
                // Each message becomes a message element whose type child holds the enum constant
                // name and whose LIB child holds the text.
                wMessagesElmt.appendChild(wMessageElmt);

                // Add TYPE and LIB child elements
                appendChildElmt(wMessageElmt, TAG_TYPE, wMessage.getType().name());
                appendChildElmt(wMessageElmt, TAG_LIB, wMessage.getMessage());
            }
        }

        // Create SPGM RESULT element
        Element wSpgmResultElmt = aDocument.createElement(TAG_SPGMRESULT);
        // The spgmresult element is always written, left empty when no generator result is set, so
        // readers can count on its presence.
        wReplyElmt.appendChild(wSpgmResultElmt);
        if (this.hasSpgmResult()) {
            // The result document's root goes under spgmresult through attachElement: it is moved
            // if it already belongs to aDocument, and otherwise a copy is imported and the stored
            // result is left as it was.
            Document wDomResult = getSpgmResult().getDomResult();
            attachElement(wDomResult.getDocumentElement(), wSpgmResultElmt);
        }

        // Create TECHNIC RESULT element
        Element wTechnicElmt = aDocument.createElement(TAG_TECHNIC);
        // Technical figures follow in a fixed order: duration, distribduration, execduraction,
        // nbcycle, then order. Doubles use the String.valueOf form, for example 0.25 or 1.0E-4.
        wReplyElmt.appendChild(wTechnicElmt);

        // Add duration, cycle and order child elements
        appendChildElmt(wTechnicElmt, TAG_DURATION, this.getDuration());
        appendChildElmt(wTechnicElmt, TAG_DISTRIB_DURATION, this.getPoolDistribDurationn());
        appendChildElmt(wTechnicElmt, TAG_EXEC_DURATION, getPoolExecDuration());
        appendChildElmt(wTechnicElmt, TAG_NBCYCLE, this.getNbDistributionCycle());
        appendChildElmt(wTechnicElmt, TAG_ORDER, this.getOrderId());
        return wReplyElmt;
    }

}
