/*
 * Runs the SDK's public classes on one framework whose system bundle context is used to start
 * CBridgeActivator and then X3ActivatorSdk by hand. A JDK HttpServer on a free local port answers
 * the HTTP test by echoing the method, path, body and three request headers, so each assertion can
 * see what the client sent. All tests share the framework, SDK and server set up once here and
 * torn down after the last test.
 */
package com.zenvonor.x3.bridge.sdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries;
import com.zenvonor.x3.bridge.sdk.datautilities.X3DomUtils;
import com.zenvonor.x3.bridge.sdk.httpclient.X3HttpClient;
import com.zenvonor.x3.bridge.sdk.httpclient.X3HttpResponse;
import com.zenvonor.x3.bridge.sdk.mail.X3Mail;
import com.zenvonor.x3.bridge.sdk.pool.EX3PoolEntriesState;
import com.zenvonor.x3.bridge.sdk.pool.IX3AckCallParam;
import com.zenvonor.x3.bridge.sdk.pool.IX3AckCallParams;
import com.zenvonor.x3.bridge.sdk.pool.IX3CallInformations;
import com.zenvonor.x3.bridge.sdk.pool.IX3PoolReply;
import com.zenvonor.x3.bridge.sdk.pool.X3PoolSpgmResult;
import com.zenvonor.x3.bridge.sdk.pool.X3RequestParamsFactory;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceHttpClient;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceMail;
import com.zenvonor.x3.bridge.sdk.services.IX3ServiceConfig;
import com.zenvonor.x3.bridge.sdk.services.IX3ServicePool;
import com.zenvonor.x3.bridge.sdk.services.X3ServiceProvider;
import com.zenvonor.x3.bridge.standin.CBridgeActivator;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.launch.Framework;

/**
 * Configuration, pools, subprogram calls, mail, HTTP and a relative schema path: the SDK's classes on
 * a real BundleContext, with the bridge stand-in's services registered before X3ActivatorSdk starts.
 */
class X3BridgeServicesTest {

  static Framework pFramework;

  static X3ActivatorSdk pSdk;

  static HttpServer pServer;

  static String pUrl;

  @BeforeAll
  static void startBridgeThenSdk() throws Exception {
    CEquinox.prepareInstall();
    pFramework = CEquinox.newFramework("services");
    // Started before the SDK, so the SDK finds these services already registered when it starts.
    new CBridgeActivator().start(pFramework.getBundleContext());
    pSdk = new X3ActivatorSdk();
    pSdk.start(pFramework.getBundleContext());
    // Port 0 lets the system pick a free port; pUrl below reads the one actually bound.
    pServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    pServer.createContext("/", aExchange -> {
      byte[] wIn = aExchange.getRequestBody().readAllBytes();
      String wPath = aExchange.getRequestURI().getPath();
      boolean wBinary = wPath.equals("/bin");
      // Absent headers come back as null and print as "null"; the trailing é checks that UTF-8
      // text survives the round trip.
      byte[] wOut = wBinary ? new byte[] {0, 1, (byte) 255} : String.format("%s %s [%s] type=%s encoding=%s soap=%s é",
          aExchange.getRequestMethod(), wPath, new String(wIn, StandardCharsets.UTF_8),
          aExchange.getRequestHeaders().getFirst("Content-Type"), aExchange.getRequestHeaders().getFirst("Content-Encoding"),
          aExchange.getRequestHeaders().getFirst("SOAPAction")).getBytes(StandardCharsets.UTF_8);
      aExchange.getResponseHeaders().set("Content-Type", wBinary ? "application/octet-stream" : "text/plain; charset=UTF-8");
      // The 404 answer still carries the echo body.
      int wStatus = wPath.equals("/missing") ? 404 : 200;
      // a fixed length for the binary answer, chunks for the text ones
      aExchange.sendResponseHeaders(wStatus, wBinary ? wOut.length : 0);
      try (OutputStream wBody = aExchange.getResponseBody()) {
        wBody.write(wOut);
      }
    });
    pServer.start();
    pUrl = "http://127.0.0.1:" + pServer.getAddress().getPort();
  }

  @AfterAll
  static void stopAll() throws Exception {
    // Stopped in reverse order of start; the SDK is stopped by hand because it was started by hand
    // rather than as a bundle.
    pServer.stop(0);
    pSdk.stop(pFramework.getBundleContext());
    pFramework.stop();
    pFramework.waitForStop(10000);
  }

  @Test
  void configurationComesFromTheBridgeSettings() throws Exception {
    IX3ServiceConfig wConfig = X3ServiceProvider.getServiceConfig();
    // These values come from the bridge.properties copy that prepareInstall wrote and pointed to.
    assertEquals("FRA", wConfig.getLang());
    assertEquals("SEED/POOL1,SEED/POOL2", wConfig.getProperty("pools"));
    assertEquals("localhost", wConfig.getSmtpServerInfos().getSmtpServerHost());
    assertEquals(25, wConfig.getSmtpServerInfos().getSmtpServerPort());
    assertFalse(wConfig.getProxyInfos().hasProxyDefined());
    assertEquals(CEquinox.TARGET.resolve("it-install/data/extends/bundles_data").toFile(), wConfig.getExtendsDataDir());
    assertEquals(CEquinox.TARGET.resolve("it-install/tools").toFile(), wConfig.getInstallToolsDir());
  }

  @Test
  void poolsComeFromTheBridgeSettings() throws Exception {
    IX3ServicePool wPool = X3ServiceProvider.getServicePool();
    // The "pools" value SEED/POOL1,SEED/POOL2 becomes one solution, SEED, with aliases POOL1 and
    // POOL2.
    assertEquals(List.of("SEED"), wPool.getPoolIds());
    assertEquals(List.of("POOL1", "POOL2"), wPool.getPoolEntriesIds("SEED"));
    assertEquals(EX3PoolEntriesState.STARTED, wPool.getPoolEntriesSimpleState("SEED", "POOL1"));
    assertTrue(wPool.isPoolEntriesStopped("SEED", "POOL2"));
    assertEquals(2, wPool.getPoolNbEntries("SEED", "POOL1"));
    assertFalse(wPool.isPoolEntriesExists("SEED", "POOL9"));
    assertTrue(wPool.getPoolEntriesInfo("SEED", "POOL1").contains("STARTED"));
  }

  static IX3CallInformations callInfo(String aPoolAlias) {
    return X3RequestParamsFactory.newX3CallInformations("ADMIN", "FRA", "secret", aPoolAlias, "req-1", "ZSPGM");
  }

  @Test
  void subprogramCallGoesThroughThePoolAndIsReadBack() throws Exception {
    IX3AckCallParams wParams = X3RequestParamsFactory.newX3AckCallParams("ZSPGM");
    X3ConverterEntries wEntries = new X3ConverterEntries();
    wEntries.addEntry("/a/b", "1");
    wEntries.addEntry("/a/c", "2");
    wParams.addEntries(wEntries);
    IX3AckCallParam wOne = wParams.addParam(2, 10, "STRI");
    wOne.setData(new String[] {"hello", "world"});
    IX3PoolReply wReply = X3ServiceProvider.getServicePool().execPoolRequest("SEED", callInfo("POOL1"),
        wParams.getDocument().getDocumentElement());
    // Changed after the call and before the read-back, so the values read next must come from the
    // reply and not from the param object.
    wOne.setData("changed");
    assertFalse(wReply.hasPoolError());
    wParams.updateWithSpgmResult(wReply.getSpgmResult());
    // Entries were added first, so params 0 and 1 hold the keys and values ("/a/c" and "2" at
    // index 1) and the STRI param is index 2; the one-argument form reads its first value.
    assertEquals("hello", wParams.getParamValue(2));
    assertEquals("world", wParams.getParamValue(2, 1));
    assertEquals("/a/c", wParams.getParamValue(0, 1));
    assertEquals("2", wParams.getParamValue(1, 1));
    String wXml = new X3DomUtils().serializeDocument(wReply.toDocument());
    assertTrue(wXml.contains("<messages nb=\"1\"><message><type>INFO</type>"), wXml);
    assertTrue(wXml.contains("<resu poste=\"0\">hello</resu><resu poste=\"1\">world</resu></param>"), wXml);
    assertTrue(wXml.contains("<order>" + wReply.getOrderId() + "</order>"), wXml);
    // Throws NotSerializableException if the reply or anything it holds cannot be serialized; the
    // bytes are discarded.
    new ObjectOutputStream(OutputStream.nullOutputStream()).writeObject(wReply);
  }

  /**
   * Wraps an XML string as a subprogram result, so updateWithSpgmResult can be driven without a
   * pool.
   */
  static X3PoolSpgmResult spgmResult(String aXml) throws Exception {
    X3PoolSpgmResult wResult = new X3PoolSpgmResult();
    wResult.setDomResult(new X3DomUtils().buildDom(aXml));
    return wResult;
  }

  @Test
  void callErrorsAreReported() throws Exception {
    IX3AckCallParams wParams = X3RequestParamsFactory.newX3AckCallParams("ZSPGM");
    Exception wE = assertThrows(Exception.class, () -> wParams.addParam(1, 10, "NOPE"));
    assertTrue(wE.getMessage().startsWith("Unknown X3 type [NOPE]"));
    wParams.addParam(1, 10, "STRI").setData("x");
    // A non-zero errn becomes an exception listing all five error fields in a fixed order, with
    // absent ones empty.
    wE = assertThrows(Exception.class, () -> wParams.updateWithSpgmResult(spgmResult("<spgm errn=\"5\" errm=\"boom\"/>")));
    assertEquals("X3 EXCEPTION: errn=[5] errt=[] errl=[] errm=[boom] errp=[]", wE.getMessage());
    // Only param 0 exists, so num 1 is rejected.
    wE = assertThrows(Exception.class, () -> wParams.updateWithSpgmResult(
        spgmResult("<spgm errn=\"0\"><param num=\"1\"><resu poste=\"0\">y</resu></param></spgm>")));
    assertTrue(wE.getMessage().contains("wrong \"num\" attribute : [1]"), wE.getMessage());
    // With no errn attribute, the error check passes and the call fails on poste 1, because param
    // 0 holds a single value.
    wE = assertThrows(Exception.class, () -> wParams.updateWithSpgmResult(
        spgmResult("<spgm><param num=\"0\"><resu poste=\"1\">y</resu></param></spgm>")));
    assertTrue(wE.getMessage().contains("wrong \"poste\" attribute [1]"), wE.getMessage());
    IX3PoolReply wReply = X3ServiceProvider.getServicePool().execPoolRequest("SEED", callInfo("POOL9"),
        wParams.getDocument().getDocumentElement());
    assertTrue(wReply.hasPoolError());
    assertEquals("Unknown pool [SEED/POOL9]", wReply.getErrorMessage());
    assertNull(wReply.getSpgmResult());
    // A null result leaves the params as they were, so "x" is still read back.
    wParams.updateWithSpgmResult(wReply.getSpgmResult());
    assertEquals("x", wParams.getParamValue(0));
  }

  @Test
  void mailIsSentThroughTheBridge() throws Exception {
    X3Mail wMail = new X3Mail();
    wMail.setFrom("app@example.org");
    wMail.addTo("bob@example.org", "Bob");
    wMail.setSubject("Report");
    wMail.setText("Hello Bob");
    assertFalse(wMail.hasBeenSent());
    // No bundle holds the remote mail service before the first send.
    assertNull(pFramework.getBundleContext().getServiceReference(IX3RemoteServiceMail.class.getName()).getUsingBundles());
    wMail.send();
    assertTrue(wMail.hasBeenSent());
    assertTrue(wMail.toStringDescr().contains("To: Bob <bob@example.org>\nSubject: Report\nText: Hello Bob\n"));
    // Keeps the path between the brackets of File=[...] in the sent info, so the written message
    // can be read back.
    String wFile = wMail.sentInfoStringDescr().replaceAll(".*File=\\[(.*)\\]", "$1");
    assertTrue(Files.readString(java.nio.file.Path.of(wFile)).contains("From: app@example.org\n"));
    // A mail that has been sent cannot be sent again.
    assertThrows(Exception.class, wMail::send);
  }

  @Test
  void httpCallsReachTheServer() throws Exception {
    X3HttpClient wClient = new X3HttpClient();
    assertNull(pFramework.getBundleContext().getServiceReference(IX3RemoteServiceHttpClient.class.getName()).getUsingBundles());
    X3HttpResponse wGet = wClient.get(pUrl + "/text");
    assertEquals(200, wGet.getStatusCode());
    // The server answers text with length 0, that is, in chunks.
    assertTrue(wGet.isOk() && wGet.isText() && wGet.isChunked() && wClient.isChunkedMode());
    assertEquals("GET /text [] type=null encoding=null soap=null é", wGet.getText());
    assertEquals("UTF-8", wGet.getContentEncoding());
    assertEquals("text/plain; charset=UTF-8", wClient.getHeaderParam("content-type"));
    X3HttpResponse wPut = wClient.put(pUrl + "/put", "<a/>", "application/xml", "identity");
    assertEquals("PUT /put [<a/>] type=application/xml encoding=identity soap=null é", wPut.getText());
    // Without an explicit type, post sends text/xml; charset=UTF-8, as the echo shows.
    assertEquals("POST /post [<b/>] type=text/xml; charset=UTF-8 encoding=null soap=null é", wClient.post(pUrl + "/post", "<b/>").getText());
    assertTrue(wClient.delete(pUrl + "/d").getText().startsWith("DELETE /d"));
    X3HttpResponse wBin = wClient.get(pUrl + "/bin");
    // The binary answer has a fixed length, so it is not chunked and reports a content length of
    // 3.
    assertTrue(wBin.isBinary() && !wBin.isChunked());
    assertArrayEquals(new byte[] {0, 1, (byte) 255}, wBin.getData());
    assertEquals(3, wBin.getContentLength());
    X3HttpResponse wMissing = wClient.get(pUrl + "/missing");
    assertFalse(wMissing.isOk());
    assertEquals("Not Found", wMissing.getReasonPhrase());
  }

  @Test
  void relativeSchemaPathIsReadInTheSdkDataDir() throws Exception {
    // Written into the SDK bundle's own data dir, so the bare name "n.xsd" below resolves there;
    // "7" is a valid int and "x" fails validation.
    Files.writeString(pSdk.getBundleDataDir().toPath().resolve("n.xsd"), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
        + "<xs:element name=\"n\" type=\"xs:int\"/></xs:schema>");
    assertEquals("7", new X3DomUtils().readXmlFlow("<n>7</n>", "n.xsd").getValue("/n"));
    assertThrows(Exception.class, () -> new X3DomUtils().readXmlFlow("<n>x</n>", "n.xsd"));
  }
}
