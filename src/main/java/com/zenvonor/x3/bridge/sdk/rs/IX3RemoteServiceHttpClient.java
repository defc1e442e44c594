/*
 * Declares an HTTP client contract in which every method takes an int session handle.
 * newHttpClient takes that session, and the DELETE, GET, POST and PUT methods take the same int
 * plus a URL and return an X3HttpResponse. getHeaderParam and isChunkedMode report on the client
 * of a given session.
 */
package com.zenvonor.x3.bridge.sdk.rs;

import com.zenvonor.x3.bridge.sdk.httpclient.X3HttpResponse;

public interface IX3RemoteServiceHttpClient {

    void newHttpClient(int pSession) throws Exception;

    Object getHeaderParam(int pSession, String pHeaderName) throws Exception;

    boolean isChunkedMode(int pSession) throws Exception;

    X3HttpResponse delete(int pSession, String pUrl) throws Exception;

    X3HttpResponse get(int pSession, String pUrl) throws Exception;

    X3HttpResponse post(int pSession, String pUrl, byte[] pBinary, String pContentType) throws Exception;

    /**
     * Only this overload carries a SOAPAction string beside the XML body and content type.
     */
    X3HttpResponse post(int pSession, String pUrl, String pStrXml, String pContentType, String pSOAPAction) throws Exception;

    X3HttpResponse post(int pSession, String pUrl, byte[] pBinary) throws Exception;

    X3HttpResponse post(int pSession, String pUrl, String pStrXml) throws Exception;

    /**
     * Only this put overload takes the two extra strings pNamesFile and pPowersFile beside the XML
     * body.
     */
    X3HttpResponse put(int pSession, String pUrl, String pStrXml, String pNamesFile, String pPowersFile) throws Exception;

    X3HttpResponse put(int pSession, String pUrl, String pStrXml, String pContentType) throws Exception;

    X3HttpResponse put(int pSession, String pUrl, byte[] pBinary, String pContentType) throws Exception;

    X3HttpResponse put(int pSession, String pUrl, String pStrXml) throws Exception;
}
