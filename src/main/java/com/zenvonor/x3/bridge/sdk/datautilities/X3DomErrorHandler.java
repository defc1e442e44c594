/*
 * Collects SAX parse problems reported under an id into a list of typed messages, and renders them
 * as plain text or as an XML report in its own namespace. Warnings, errors and fatal errors all
 * raise one shared counter. The callback that pushes that counter past 50 rethrows its exception.
 * Only errors and fatal errors clear the valid flag.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class X3DomErrorHandler implements ErrorHandler {

	final static String FOOTER_ERROR_MARKUP = "</rp:report>\n";
	final static String FOOTER_MESSAGE_MARKUP = "</rp:message>\n";
	final static String HEADER_ERROR_MARKUP = "<rp:report id=\"%s\" xmlns:rp=\"%s\">\n";
	final static String HEADER_MESSAGE_MARKUP = "<rp:message type=\"%s\" >\n";
	final static String REPORT_NAMESPACE = "http://com.zenvonor/safex3/CXmlValidatorErrorHandler";

	final static String TYPE_ERR = "error";
	final static String TYPE_FATAL = "fatalError";
	final static String TYPE_WARN = "warning";

	private int pCptError = 0;
	/**
	 * Stays at -1 until setDuration is called, and getMessages prints it as it stands.
	 */
	private double pDuration = -1;
	private boolean pHasWarning = false;
	private String pId;

	private List<CDomErrorHandlerMessage> pMessages = new ArrayList<CDomErrorHandlerMessage>();

	private boolean pValid = true;

	X3DomErrorHandler(String aId) {
		pId = aId;
	}

	private void addMessage(String aType, SAXParseException e) {
		// The parse message comes first, then each cause in the chain as its own message, typed by
		// the cause's simple class name.
		addMessage(aType, e.getMessage());

		if (e.getCause() != null) {
			addMessage(e.getCause());
		}
	}

	private void addMessage(String aType, String aMessage) {
		pMessages.add(new CDomErrorHandlerMessage(aType, aMessage));
	}

	private void addMessage(Throwable e) {
		addMessage(e.getClass().getSimpleName(), e.getLocalizedMessage());

		if (e.getCause() != null) {
			addMessage(e.getCause());
		}
	}

	@Override
	public void error(SAXParseException e) throws SAXException {

		pCptError++;

		pValid = false;
		addMessage(TYPE_ERR, e);

		// Fail after 50 errors...
		if (pCptError > 50) {

			// Counting starts at 0, so the 51st report of any kind is the first one rethrown.
			throw e;
		}
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {

		pCptError++;

		pValid = false;
		addMessage(TYPE_FATAL, e);
		// Fail after 50 errors...
		if (pCptError > 50) {

			throw e;
		}
	}

	double getDuration() {
		return pDuration;
	}

	String getId() {
		return pId;
	}

	/**
	 * To show the errors as a text.
	 * 
	 * @return a String wich contains all the errors
	 */
	String getMessages() {
		StringBuilder wSB = new StringBuilder();

		// With %f an unset duration prints as -1 with six decimals.
		wSB.append(String.format("reportId=[%s] duration=[%f]", this.getId(), this.getDuration()));

		for (CDomErrorHandlerMessage wXmlErrorMessage : pMessages) {
			// Each message follows on its own line as type_message, for example error_ followed by
			// the parser text.
			wSB.append('\n').append(wXmlErrorMessage.getType()).append('_').append(wXmlErrorMessage.getMessage());
		}

		return wSB.toString();
	}

	/**
	 * To show the errors by as xml.
	 * 
	 * @return a String wich contains all the errors
	 */
	String getMessagesXml() throws Exception {
		StringBuilder wSB = new StringBuilder();

		wSB.append(String.format(HEADER_ERROR_MARKUP, this.getId(), REPORT_NAMESPACE));

		for (CDomErrorHandlerMessage wXmlErrorMessage : pMessages) {

			// Each message becomes one rp:message element whose type attribute holds the message
			// type.
			wSB.append(String.format(HEADER_MESSAGE_MARKUP, wXmlErrorMessage.getType()));
			// The message is escaped, so the report stays well-formed XML.
			wSB.append(new X3StringUtils().htmlEncode(String.valueOf(wXmlErrorMessage.getMessage()))).append('\n');
			wSB.append(FOOTER_MESSAGE_MARKUP);
		}

		wSB.append(FOOTER_ERROR_MARKUP);

		return wSB.toString();
	}

	boolean hasWarning() {
		return pHasWarning;
	}

	boolean isValid() {
		return pValid;
	}

	void setDuration(double aDuration) {
		pDuration = aDuration;
	}

	@Override
	public void warning(SAXParseException e) throws SAXException {

		pCptError++;

		// A warning sets only this flag and leaves the document valid, though it still raises the
		// shared counter.
		pHasWarning = true;
		addMessage(TYPE_WARN, e);

		// Fail after 50 errors...
		if (pCptError > 50) {

			throw e;
		}
	}
}
