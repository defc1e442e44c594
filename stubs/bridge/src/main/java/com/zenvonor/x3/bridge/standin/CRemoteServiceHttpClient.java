/* Stand-in for the X3 bridge, which can't be had here: its HTTP service, doing real HTTP through the JDK. */
package com.zenvonor.x3.bridge.standin;

import com.zenvonor.x3.bridge.sdk.httpclient.X3HttpResponse;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceHttpClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One client per session; each keeps the headers of its last response for getHeaderParam and
 * isChunkedMode.
 */
public class CRemoteServiceHttpClient implements IX3RemoteServiceHttpClient {

  private static final String TEXT_XML = "text/xml; charset=UTF-8";

  private static final String OCTETS = "application/octet-stream";

  private final Map<Integer, Map<String, String>> pLastHeaders = new ConcurrentHashMap<Integer, Map<String, String>>();

  @Override
  public void newHttpClient(int aSession) throws Exception {
    pLastHeaders.put(aSession, new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER));
  }

  private Map<String, String> headers(int aSession) {
    Map<String, String> wHeaders = pLastHeaders.get(aSession);
    if (wHeaders == null) {
      throw new IllegalStateException(String.format("No HTTP client for the session [%d]: newHttpClient first", aSession));
    }
    return wHeaders;
  }

  @Override
  public Object getHeaderParam(int aSession, String aHeaderName) throws Exception {
    return headers(aSession).get(aHeaderName);
  }

  @Override
  public boolean isChunkedMode(int aSession) throws Exception {
    return "chunked".equalsIgnoreCase(headers(aSession).get("Transfer-Encoding"));
  }

  @Override
  public X3HttpResponse get(int aSession, String aUrl) throws Exception {
    return call(aSession, "GET", aUrl, null, null, null, null);
  }

  @Override
  public X3HttpResponse delete(int aSession, String aUrl) throws Exception {
    return call(aSession, "DELETE", aUrl, null, null, null, null);
  }

  @Override
  public X3HttpResponse post(int aSession, String aUrl, byte[] aBinary, String aContentType) throws Exception {
    return call(aSession, "POST", aUrl, aBinary, aContentType, null, null);
  }

  /**
   * A non-null SOAP action is sent as the SOAPAction header.
   */
  @Override
  public X3HttpResponse post(int aSession, String aUrl, String aStrXml, String aContentType, String aSOAPAction)
      throws Exception {
    return call(aSession, "POST", aUrl, aStrXml.getBytes(StandardCharsets.UTF_8), aContentType, "SOAPAction", aSOAPAction);
  }

  @Override
  public X3HttpResponse post(int aSession, String aUrl, byte[] aBinary) throws Exception {
    return call(aSession, "POST", aUrl, aBinary, OCTETS, null, null);
  }

  @Override
  public X3HttpResponse post(int aSession, String aUrl, String aStrXml) throws Exception {
    return call(aSession, "POST", aUrl, aStrXml.getBytes(StandardCharsets.UTF_8), TEXT_XML, null, null);
  }

  /**
   * X3HttpClient hands in a content type and a content encoding, sent as those two headers.
   */
  @Override
  public X3HttpResponse put(int aSession, String aUrl, String aStrXml, String aContentType, String aContentEncoding)
      throws Exception {
    return call(aSession, "PUT", aUrl, aStrXml.getBytes(StandardCharsets.UTF_8), aContentType, "Content-Encoding",
        aContentEncoding);
  }

  @Override
  public X3HttpResponse put(int aSession, String aUrl, String aStrXml, String aContentType) throws Exception {
    return call(aSession, "PUT", aUrl, aStrXml.getBytes(StandardCharsets.UTF_8), aContentType, null, null);
  }

  @Override
  public X3HttpResponse put(int aSession, String aUrl, byte[] aBinary, String aContentType) throws Exception {
    return call(aSession, "PUT", aUrl, aBinary, aContentType, null, null);
  }

  @Override
  public X3HttpResponse put(int aSession, String aUrl, String aStrXml) throws Exception {
    return call(aSession, "PUT", aUrl, aStrXml.getBytes(StandardCharsets.UTF_8), TEXT_XML, null, null);
  }

  private X3HttpResponse call(int aSession, String aMethod, String aUrl, byte[] aBody, String aContentType,
      String aHeaderName, String aHeaderValue) throws Exception {
    Map<String, String> wLastHeaders = headers(aSession);
    HttpURLConnection wConnection = (HttpURLConnection) new URL(aUrl).openConnection();
    wConnection.setRequestMethod(aMethod);
    if (aHeaderValue != null) {
      wConnection.setRequestProperty(aHeaderName, aHeaderValue);
    }
    if (aBody != null) {
      wConnection.setDoOutput(true);
      wConnection.setRequestProperty("Content-Type", aContentType);
      try (OutputStream wOut = wConnection.getOutputStream()) {
        wOut.write(aBody);
      }
    }
    X3HttpResponse wResponse = new X3HttpResponse();
    int wStatus = wConnection.getResponseCode();
    wResponse.setStatusCode(wStatus);
    wResponse.setReasonPhrase(wConnection.getResponseMessage());
    byte[] wBody;
    try (InputStream wIn = (wStatus < 400) ? wConnection.getInputStream() : wConnection.getErrorStream()) {
      wBody = (wIn == null) ? new byte[0] : wIn.readAllBytes();
    }
    wLastHeaders.clear();
    for (Map.Entry<String, List<String>> wHeader : wConnection.getHeaderFields().entrySet()) {
      if (wHeader.getKey() != null) {
        wLastHeaders.put(wHeader.getKey(), String.join(",", wHeader.getValue()));
      }
    }
    String wType = wConnection.getContentType();
    String wCharset = charsetOf(wType);
    boolean wIsText = wType != null && (wType.startsWith("text/") || wType.contains("xml") || wType.contains("json"));
    wResponse.setContentType(wType);
    wResponse.setContentEncoding((wCharset != null) ? wCharset : wConnection.getContentEncoding());
    wResponse.setContentLength((long) wBody.length);
    wResponse.setLocale(wConnection.getHeaderField("Content-Language"));
    wResponse.setIsOk(wStatus >= 200 && wStatus < 300);
    wResponse.setIsText(wIsText);
    wResponse.setIsBinary(!wIsText);
    wResponse.setIsChunked(isChunkedMode(aSession));
    if (wIsText) {
      wResponse.setText(new String(wBody, (wCharset != null) ? Charset.forName(wCharset) : StandardCharsets.UTF_8));
    }
    wResponse.setData(Base64.getEncoder().encodeToString(wBody));
    return wResponse;
  }

  private static String charsetOf(String aContentType) {
    int wPos = (aContentType == null) ? -1 : aContentType.toLowerCase().indexOf("charset=");
    return (wPos < 0) ? null : aContentType.substring(wPos + 8).replace("\"", "").split(";")[0].trim();
  }
}
