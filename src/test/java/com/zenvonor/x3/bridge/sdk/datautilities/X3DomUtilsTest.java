package com.zenvonor.x3.bridge.sdk.datautilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * XML text to key/value entries and back, serialize options, attributes.
 */
class X3DomUtilsTest {

  static final String ORDER = "<order id=\"7\"><line>a</line><line>b</line><total cur=\"EUR\">2</total><line>c</line></order>";

  X3DomUtils pDomUtils = X3DomUtils.newDomUtils();

  @Test
  void entriesIndexRepeatedElementsAndBuildTheSameXmlBack() throws Exception {
    X3ConverterEntries wEntries = pDomUtils.readXmlFlow(ORDER, null);
    assertEquals("/order@id=7\n/order/line=a\n/order/line,1=b\n/order/total=2\n/order/total@cur=EUR\n/order/line=c\n",
        wEntries.dump());
    assertEquals("EUR", wEntries.getValue("@cur"));
    String wXml = pDomUtils.buildXmlFlow(wEntries, null, (Properties) null);
    assertTrue(wXml.endsWith(ORDER), wXml);
  }

  @Test
  void entriesFromKeysAndValuesOrFromLines() throws Exception {
    String wXml = pDomUtils.buildXmlFlow(new String[] {"/a/b", "/a/b,1", "/a/c@x"}, new String[] {"1", "2", "3"}, null, "");
    assertTrue(wXml.endsWith("<a><b>1</b><b>2</b><c x=\"3\"/></a>"), wXml);
    X3ConverterEntries wEntries = new X3ConverterEntries("# comment\n/a/b=x\\=y\n/a/c@u=http\\://h\n");
    assertTrue(pDomUtils.serializeDocument(pDomUtils.buildDom(wEntries)).endsWith("<a><b>x=y</b><c u=\"http://h\"/></a>"));
    assertThrows(Exception.class, () -> new X3ConverterEntries(new String[] {"/a"}, new String[0]));
    assertThrows(Exception.class, () -> pDomUtils.buildDom(new String[] {"/a", "/b"}, new String[] {"1"}));
  }

  @Test
  void serializeOptionsSetEncodingIndentAndLineSeparator() throws Exception {
    Properties wOptions = pDomUtils.newSerializeOptions();
    pDomUtils.addOptionsCharset(wOptions, "ISO-8859-1");
    pDomUtils.addOptionsIndentNbSpace(wOptions, 2);
    String wXml = pDomUtils.serializeDocument(pDomUtils.buildDom("<a><b>1</b></a>"), wOptions);
    assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<a>\n  <b>1</b>\n</a>\n", wXml);
    assertEquals(wXml, pDomUtils.serializeDocument(pDomUtils.buildDom("<a><b>1</b></a>"), "encoding=ISO-8859-1&indent=2"));
    assertTrue(pDomUtils.serializeDocument(pDomUtils.buildDom("<a/>"), "").contains("encoding=\"UTF-8\""));
  }

  @Test
  void attributesAreInjectedAndRemovedInTextWithoutEncodingDeclaration() throws Exception {
    String wXml = pDomUtils.injectAttributes("<a><b/></a>", "b", new String[] {"x", "y"}, new String[] {"1", "2"});
    assertTrue(wXml.contains("encoding=\"UTF-8\"") && wXml.endsWith("<a><b x=\"1\" y=\"2\"/></a>"), wXml);
    assertTrue(pDomUtils.removeAttributes(wXml, "b", new String[] {"x"}).endsWith("<a><b y=\"2\"/></a>"));
    String wAll = pDomUtils.removeAllAttributes("<a x=\"0\"><b x=\"1\" y=\"2\"/><c x=\"3\"/></a>", new String[] {"x"});
    assertTrue(wAll.endsWith("<a><b y=\"2\"/><c/></a>"), wAll);
    assertThrows(Exception.class, () -> pDomUtils.injectAttributes("<a/>", "a", new String[] {"x"}, new String[0]));
  }

  @Test
  void malformedOrEmptyXmlIsRefused() {
    assertThrows(Exception.class, () -> pDomUtils.buildDom("<a><b></a>"));
    assertThrows(Exception.class, () -> pDomUtils.readXmlFlow("", null));
  }

  @Test
  void equalPathLevelsFromAnElementAndFromATextAreOneKey() throws Exception {
    X3PathLevel wFromElmt = new X3PathLevel(pDomUtils.buildDom("<line x3idx=\"2\"/>").getDocumentElement());
    assertEquals(1, new HashSet<>(List.of(wFromElmt, new X3PathLevel("line,2"))).size());
  }
}
