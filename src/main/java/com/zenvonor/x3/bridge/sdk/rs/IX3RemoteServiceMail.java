/*
 * Declares a mail-building contract keyed by an int session handle. newMail takes a session, and
 * the set and add methods fill that session's sender, recipients, reply-to, subject, plain text,
 * HTML and attached or embedded parts. send returns a Date. The has methods return booleans about
 * the session's state, and the StringDescr methods return strings describing it.
 */
package com.zenvonor.x3.bridge.sdk.rs;

import java.util.Date;

public interface IX3RemoteServiceMail {

    void addBcc(int pSession, String pAddress) throws Exception;

    void addBcc(int pSession, String pAddress, String pPersonal) throws Exception;

    void addCc(int pSession, String pAddress) throws Exception;

    void addCc(int pSession, String pAddress, String pPersonal) throws Exception;

    /**
     * attachBinary takes the content as bytes, while attachExternal below takes a resource name
     * with the same disposition and content type arguments.
     */
    void attachBinary(int pSession, byte[] pContentArr, String pDisposition, String pContentType) throws Exception;

    void attachExternal(int pSession, String pResourceName, String pDisposition, String pContentType) throws Exception;

    /**
     * Like the other has and StringDescr queries, this method declares no checked exception,
     * unlike the methods that build the mail.
     */
    String bccAddressStringDescr(int pSession);

    String ccAddressStringDescr(int pSession);

    String embedBinary(int pSession, String pHtml, byte[] pContentArr, String pResourceType) throws Exception;

    /**
     * Takes arrays of HTML strings, contents and resource types where embedBinary takes one of
     * each, and returns a single String.
     */
    String embedBinaries(int pSession, String[] pHtml, byte[][] pContentArr, String[] pResourceType) throws Exception;

    String embedExternal(int pSession, String pContentName, String pResourceName) throws Exception;

    /**
     * Takes the session and a string and returns a String, with no checked exception declared.
     */
    String filterStringNull(int pSession, String pString);

    boolean hasFromAddress(int pSession);

    boolean hasBccAddress(int pSession);

    boolean hasCcAddress(int pSession);

    boolean hasBeenSent(int pSession);

    boolean hasReplyToAddress(int pSession);

    boolean hasPart(int pSession);

    boolean hasToAddress(int pSession);

    String fromAddressStringDescr(int pSession);

    boolean hasHtmlText(int pSession);

    boolean hasText(int pSession);

    boolean hasSubject(int pSession);
    void setSubject(int pSession, String pSubject);

    void newMail(int pSession) throws Exception;

    String partsStringDescr(int pSession);

    String replyToAddressStringDescr(int pSession);

    Date send(int pSession) throws Exception;

    String sentInfoStringDescr(int pSession);

    /**
     * setBcc and setCc take a varargs list of bare addresses, whereas addBcc and addCc take one
     * address with an optional personal name.
     */
    void setBcc(int pSession, String... pAddressArr) throws Exception;

    void setCc(int pSession, String... pAddressArr) throws Exception;

    void setFrom(int pSession, String pAddress) throws Exception;

    void setFrom(int pSession, String pAddress, String pPersonal) throws Exception;

    void setHtmlText(int pSession, String pContent) throws Exception;

    void setReplyTo(int pSession, String pAddress) throws Exception;

    void setReplyTo(int pSession, String pAddress, String pPersonal) throws Exception;

    void setText(int pSession, String pContent) throws Exception;

    void addTo(int pSession, String pAddress) throws Exception;

    void addTo(int pSession, String pAddress, String pPersonal) throws Exception;

    void addTextPart(int pSession, String pTextContent, String pSubType) throws Exception;

    String toAddressStringDescr(int pSession);

    String toStringDescr(int pSession);

    void setTo(int pSession, String pAddress) throws Exception;

    /**
     * Under Java overload resolution, a call with one String address resolves to the non-varargs
     * setTo above. Only calls with zero or several addresses, or with an explicit array, reach
     * this overload.
     */
    void setTo(int pSession, String... pAddressArr) throws Exception;

    String subjectStringDescr(int pSession);

    String textStringDescr(int pSession);

    String htmlTextStringDescr(int pSession);
}
