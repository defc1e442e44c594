/*
 * Carries the outcome of one HTTP exchange as plain values: the status code and reason phrase, the
 * content headers, flags for binary, text, chunked and success, a text body and an encoded data
 * body. Each setter fills one field and the matching getter reads it back; getData decodes the
 * stored data string anew on every call. The class is Serializable, so every field type used here
 * is serializable too.
 */
package com.zenvonor.x3.bridge.sdk.httpclient;

import com.adonix.util.encoder.CBase64Decoder;

import java.io.Serializable;

/**
 * <p>
 * The class X3HttpResponse holds the status, the headers and the content
 * extracted from an HTTP communication.
 */
public class X3HttpResponse implements Serializable {

    /**
     * A fixed id keeps serialized forms readable across recompiles, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2360726791925936520L;

    private String pContentEncoding = null;
    /**
     * Boxed, so "not set" is null; getContentLength unboxes it, so a non-null length must be set
     * before it is read.
     */
    private Long pContentLength;
    private String pContentType = null;

    private String pData = null;

    private String pLocale = null;
    private String pReasonPhrase = null;
    private int pStatusCode;

    private String pText = null;
    /**
     * The boxed flags here and below are likewise null until set, and their is... getters unbox
     * them, so each one needs a prior set call with a non-null value.
     */
    private Boolean pIsBinary;

    private Boolean pIsChunked;
    private Boolean pIsOk;
    private Boolean pIsText;



    public String getContentEncoding() throws Exception {
        return pContentEncoding;
    }

    public long getContentLength() {
        return pContentLength;
    }

    public String getContentType() {
        return pContentType;
    }

    public String getLocale() {
        return pLocale;
    }

    public String getReasonPhrase() {
        return pReasonPhrase;
    }

    public int getStatusCode() {
        return pStatusCode;
    }

    public String getText() throws Exception {
        return pText;
    }

    /**
     * True for any non-null encoding, including an empty string.
     */
    public boolean hasContentEncoding() throws Exception {
        return this.getContentEncoding() != null;
    }

    public boolean hasContentType() {
        return this.getContentType() != null;
    }

    public boolean hasLocale() {
        return this.getLocale() != null;
    }

    public boolean isBinary() {
        return pIsBinary;
    }

    public boolean isChunked() {
        return pIsChunked;
    }

    public boolean isOk() {
        return pIsOk;
    }

    public boolean isText() {
        return pIsText;
    }

    public void setContentEncoding(String aContentEncoding) {
        pContentEncoding = aContentEncoding;
    }

    public void setContentLength(Long aContentLength) {
        pContentLength = aContentLength;
    }

    public void setContentType(String aContentType) {
        pContentType = aContentType;
    }

    public void setIsBinary(Boolean aIsBinary) {
        pIsBinary = aIsBinary;
    }

    public void setIsChunked(Boolean aIsChunked) {
        pIsChunked = aIsChunked;
    }

    public void setIsOk(Boolean aIsOk) {
        pIsOk = aIsOk;
    }

    public void setIsText(Boolean aIsText) {
        pIsText = aIsText;
    }

    public void setLocale(String aLocale) {
        pLocale = aLocale;
    }

    public void setReasonPhrase(String aReasonPhrase) {
        pReasonPhrase = aReasonPhrase;
    }

    public void setStatusCode(int aStatusCode) {
        pStatusCode = aStatusCode;
    }

    public void setText(String aText) {
        pText = aText;
    }


    
    public void setData(String aData) {

        pData = aData;
    }

    /**
     * Decodes through a fresh CBase64Decoder on each call, so callers get bytes rather than the
     * stored string, and repeated calls repeat the work.
     */
    public byte[] getData() {

        return decodeB64(pData);
    }

    private byte[] decodeB64(String aData) {
        CBase64Decoder b64Decoder = new CBase64Decoder(aData);
        return b64Decoder.getBytes();
    }

}
