package com.zenvonor.x3.bridge.sdk.datautilities;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

/**
 * Validation against an XSD given as text, as a document or as a file path.
 */
class X3DomValidatorTest {

  static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:order\""
      + " xmlns=\"urn:order\" elementFormDefault=\"qualified\"><xs:element name=\"order\"><xs:complexType><xs:sequence>"
      + "<xs:element name=\"line\" type=\"xs:int\" maxOccurs=\"unbounded\"/></xs:sequence></xs:complexType></xs:element>"
      + "</xs:schema>";

  @Test
  void aValidDocumentPasses() throws Exception {
    assertTrue(X3DomValidator.newValidatorFromXmlFlow(XSD).validate("<order xmlns=\"urn:order\"><line>1</line></order>"));
    X3DomUtils wDomUtils = new X3DomUtils();
    wDomUtils.buildDom("<o:order xmlns:o=\"urn:order\"><o:line>2</o:line></o:order>", new CXsdParser().parse(XSD));
  }

  @Test
  void aDocumentThatBreaksTheSchemaIsRefused() throws Exception {
    X3DomValidator wValidator = X3DomValidator.newValidatorFromXmlFlow(XSD);
    Exception wE = assertThrows(Exception.class,
        () -> wValidator.validate("<order xmlns=\"urn:order\"><line>x</line></order>"));
    assertTrue(wE.getMessage().startsWith("Can't validate the document. The documet doesn't respect the schema"), wE.getMessage());
  }

  @Test
  void anotherNamespaceIsRefused() throws Exception {
    X3DomValidator wValidator = X3DomValidator.newValidatorFromXmlFlow(XSD);
    Exception wE = assertThrows(Exception.class, () -> wValidator.validate("<order><line>1</line></order>"));
    assertTrue(wE.getMessage().contains("has the namespace [] and the schema has the target namespace [urn:order]"));
  }

  @Test
  void schemaIsReadFromAnAbsoluteFilePath(@TempDir Path aDir) throws Exception {
    Path wXsd = Files.writeString(aDir.resolve("order.xsd"), XSD);
    X3DomUtils wDomUtils = new X3DomUtils();
    assertTrue(wDomUtils.readXmlFlow("<order xmlns=\"urn:order\"><line>5</line></order>", wXsd.toString()).getValue("line").equals("5"));
    assertThrows(Exception.class, () -> wDomUtils.readXmlFlow("<order xmlns=\"urn:order\"><x/></order>", wXsd.toString()));
  }

  @Test
  void theXmlReportOfAParseErrorThatQuotesMarkupIsWellFormed() throws Exception {
    X3DomErrorHandler wHandler = new X3DomErrorHandler("buildXmlDom");
    DocumentBuilder wBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    wBuilder.setErrorHandler(wHandler);
    assertThrows(Exception.class, () -> wBuilder.parse(new InputSource(new StringReader("<order><line>a</order>"))));
    String wReport = new X3DomUtils().buildDom(wHandler.getMessagesXml()).getDocumentElement().getTextContent();
    assertTrue(wReport.contains("\"</line>\""), wReport);
  }
}
