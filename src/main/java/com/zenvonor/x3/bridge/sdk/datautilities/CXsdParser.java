/*
 * Builds a DOM document from XML Schema text with the same factory settings as the XML parser.
 * Problems are reported through an X3DomErrorHandler labelled buildXsdDom, and its messages are
 * thrown when it reports the input invalid.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class CXsdParser {

	private DocumentBuilderFactory pBuilderFactory = DocumentBuilderFactory.newInstance();

	CXsdParser(){
		this.pBuilderFactory.setNamespaceAware(true); //indispensable of reading header
		this.pBuilderFactory.setValidating(false);
		// external entities and external DTDs are never loaded
		try {
			this.pBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			this.pBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.pBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
	}

	Document parse(String xsdFlow) throws Exception {
		Document wDocument;
		DocumentBuilder wDocBuilder = this.pBuilderFactory.newDocumentBuilder();
		wDocBuilder.setEntityResolver(null);		
		X3DomErrorHandler wErrHandler = new X3DomErrorHandler("buildXsdDom");
		wDocBuilder.setErrorHandler(wErrHandler);			
		// There is no null or empty check here: null makes StringReader throw
		// NullPointerException, and empty text is handed to the parser.
		InputSource wXmlInputSource = new InputSource(new StringReader(xsdFlow));		
		wDocument = wDocBuilder.parse(wXmlInputSource);
		// When isValid is false, getMessages becomes the exception text.
		if(!wErrHandler.isValid()){
			throw new Exception(wErrHandler.getMessages());			
		} 												
		return wDocument;    	
	}

}
