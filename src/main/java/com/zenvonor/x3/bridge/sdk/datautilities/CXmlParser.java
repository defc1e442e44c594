/*
 * Builds DOM documents from XML text with a factory configured once per instance: namespace-aware,
 * non-validating and told not to load external entities or DTDs. Each call takes a new
 * DocumentBuilder from that factory. newDocument returns an empty document, while parse attaches
 * an X3DomErrorHandler and turns any problem it reports into an Exception carrying its messages.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class CXmlParser {

	private DocumentBuilderFactory pBuilderFactory = DocumentBuilderFactory.newInstance();

	CXmlParser(){
		this.pBuilderFactory.setNamespaceAware(true); //indispensable of reading header
		this.pBuilderFactory.setValidating(false);
		// external entities and external DTDs are never loaded
		try {
			// A parser that rejects a feature throws ParserConfigurationException, which is caught
			// so that construction still succeeds.
			this.pBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			this.pBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.pBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
	}

	Document newDocument() throws Exception {
		DocumentBuilder wDocBuilder = this.pBuilderFactory.newDocumentBuilder();
		return wDocBuilder.newDocument();
	}

	// accepte namespaces
	Document parse(String xmlFlow) throws Exception {
		Document wDocument;
		// Null or empty text never reaches the parser and throws instead.
		if (xmlFlow != null && !xmlFlow.isEmpty()){
			DocumentBuilder wDocBuilder = this.pBuilderFactory.newDocumentBuilder();
			wDocBuilder.setEntityResolver(null);
			X3DomErrorHandler wErrHandler = new X3DomErrorHandler("buildXmlDom");
			wDocBuilder.setErrorHandler(wErrHandler);			
			InputSource wXmlInputSource = new InputSource(new StringReader(xmlFlow));		
			wDocument = wDocBuilder.parse(wXmlInputSource);
			// Problems the handler records without stopping the parse surface here; when isValid
			// is false, getMessages becomes the exception text.
			if(!wErrHandler.isValid()){
				throw new Exception(wErrHandler.getMessages());			
			} 												
		}   	
		else{
			throw new Exception("Can't buil an xml document with an empty or null xml flow.");
		}
		return wDocument;    	
	}

}
