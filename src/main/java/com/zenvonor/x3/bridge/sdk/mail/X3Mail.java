package com.zenvonor.x3.bridge.sdk.mail;

import com.zenvonor.x3.bridge.sdk.X3ActivatorSdk;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceMail;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Interface for creation and filling mail
 */
public class X3Mail {

	/**
	 * Mail service found by the tracker in the constructor. It stays null if no service was
	 * registered within the wait, and then every delegating method below throws a
	 * NullPointerException.
	 */
	private IX3RemoteServiceMail pServiceMail;

	/**
	 * Last mail key given, shared by all instances.
	 */
	private static final AtomicInteger pLastMailId = new AtomicInteger();

	/**
	 * Key that identifies this mail on the service side. Every delegating call passes it, so all
	 * calls made through one instance act on the same remote mail.
	 */
	private int pMailId;

	/**
	 * Constructor
	 * 
	 * @exception Exception
	 *                exception
	 */
	public X3Mail() throws Exception {

		// Each instance takes the next key, so two live instances never share one remote mail.
		pMailId = pLastMailId.incrementAndGet();

		// Get the service
		BundleContext wCtx = X3ActivatorSdk.getDefault().getBundleContext();
		String wMailId = IX3RemoteServiceMail.class.getName();

		// Tracks by interface class name with no filter, so any registered implementation of the
		// mail service may be picked.
		ServiceTracker wServiceMailTracker = new ServiceTracker(wCtx, wMailId, null);
		// The tracker must be opened before waitForService or getService can see any service.
		wServiceMailTracker.open();
		// Blocks for up to 10 seconds (1000 * 10 ms). If that time runs out, the call returns null
		// and does not throw, so construction still goes on.
		wServiceMailTracker.waitForService(1000 * 10);
		// getService returns null when nothing is tracked. The null is stored as is.
		setServiceMail((IX3RemoteServiceMail) wServiceMailTracker.getService());
		// The service is kept; the tracker and its service listener are no longer needed.
		wServiceMailTracker.close();
		// The remote mail is only created when a service was found. Without one, the instance
		// exists but has no mail behind it.
		if (pServiceMail != null) {
			pServiceMail.newMail(pMailId);
		}

	}

	/**
	 * Protected so a subclass can put in another service. This replaces only the service
	 * reference: pMailId stays the same, and newMail is not called again.
	 */
	protected void setServiceMail(IX3RemoteServiceMail aServiceMail) {
		this.pServiceMail = aServiceMail;
	}

	/**
	 * Add a Bcc address to the mail.
	 * 
	 * @param aBccAddress
	 *            , recipient email address
	 */
	public void addBcc(String aBccAddress) throws Exception {

		// Like every method below, this forwards to the service keyed by pMailId. It fails with a
		// NullPointerException if no service was found at construction.
		pServiceMail.addBcc(pMailId, aBccAddress);
	}

	/**
	 * Add a Bcc address to the mail.
	 * 
	 * @param aBccAddress
	 *            , recipient email address
	 * @param aName
	 *            , recipient personal name
	 */
	public void addBcc(String aBccAddress, String aName) throws Exception {

		pServiceMail.addBcc(pMailId, aBccAddress, aName);
	}

	/**
	 * Add a CC address to the mail.
	 * 
	 * @param aCcAddress
	 *            , recipient email address
	 */
	public void addCc(String aCcAddress) throws Exception {

		pServiceMail.addCc(pMailId, aCcAddress);
	}

	/**
	 * Add a CC address to the mail.
	 * 
	 * @param aCcAddress
	 *            , recipient email address
	 * @param aName
	 *            , recipient personal name
	 */
	public void addCc(String aCcAddress, String aName) throws Exception {

		pServiceMail.addCc(pMailId, aCcAddress, aName);
	}

	/**
	 * Add a part of simple text with a specific mime type
	 * 
	 * @param aTextPartContent
	 *            , the content of the part
	 * @param aPartContentType
	 *            , the mime type of the part
	 */
	public void addTextPart(String aTextPartContent, String aPartContentType)
			throws Exception {
		pServiceMail.addTextPart(pMailId, aTextPartContent, aPartContentType);
	}

	/**
	 * Add a To address to the mail.
	 * 
	 * @param aToAddress
	 *            , recipient email address
	 */
	public void addTo(String aToAddress) throws Exception {

		pServiceMail.addTo(pMailId, aToAddress);
	}

	/**
	 * Add a To address to the mail.
	 * 
	 * @param aToAddress
	 *            , recipient mail address
	 * @param aName
	 *            , recipient personal name
	 */
	public void addTo(String aToAddress, String aName) throws Exception {

		pServiceMail.addTo(pMailId, aToAddress, aName);
	}

	/**
	 * Attach a binary content to the mail.
	 * 
	 * @param aBlobData
	 *            , a binary content
	 * @param aDescription
	 *            , description of the binary content
	 * @param aName
	 *            , name that will be given to the content
	 */
	public void attachBinary(byte[] aBlobData, String aDescription, String aName)
			throws Exception {

		pServiceMail.attachBinary(pMailId, aBlobData, aDescription, aName);
	}

	/**
	 * Attach a binary content obtained from an url to the mail.
	 * 
	 * @param aUrlSource
	 *            , an url
	 * @param aDescription
	 *            , description of the binary content
	 * @param aName
	 *            , name that will be given to the content
	 */
	public void attachExternal(String aUrlSource, String aDescription,
			String aName) throws Exception {

		pServiceMail.attachExternal(pMailId, aUrlSource, aDescription, aName);
	}

	/**
	 * Get the list of bcc mail addresses and personal name in string
	 * format. null if no bcc mail address.
	 * 
	 * @return the list of mail addresses in string
	 */
	public String bccAddressStringDescr() {

		return pServiceMail.bccAddressStringDescr(pMailId);
	}

	/**
	 * Get the list of cc mail addresses and personal name in string
	 * format. null if no cc mail address.
	 * 
	 * @return the list of mail addresses in string
	 */
	public String ccAddressStringDescr() {

		return pServiceMail.ccAddressStringDescr(pMailId);
	}

	/**
	 * Embed binaries
	 * 
	 * @param aPartNames
	 *            , the names of the different embedded parts
	 * @param aPartBinaries
	 *            , the binary contents of the different parts
	 * @param aMimes
	 *            , the mime types of the different parts
	 * @return the URL of the new embedded parts
	 */
	public String embedBinaries(String[] aPartNames, byte[][] aPartBinaries,
			String[] aMimes) throws Exception {

		return pServiceMail.embedBinaries(pMailId, aPartNames, aPartBinaries,
				aMimes);
	}

	/**
	 * Embed binary content into the mail
	 * 
	 * @param aPartName
	 *            , the name of the embedded part
	 * @param aPartBinary
	 *            , the binary content of the part
	 * @param aMime
	 *            , the mime type of the part
	 * @return the URL of the new embedded part
	 */
	public String embedBinary(String aPartName, byte[] aPartBinary, String aMime)
			throws Exception {

		return pServiceMail.embedBinary(pMailId, aPartName, aPartBinary, aMime);
	}

	/**
	 * Embed external binary through an URL
	 * 
	 * @param aPartName
	 *            , the name of the embedded part
	 * @param aPartUrl
	 *            , the URL of the part
	 * @return the URL of the new embedded part
	 */
	public String embedExternal(String aPartName, String aPartUrl)
			throws Exception {

		return pServiceMail.embedExternal(pMailId, aPartName, aPartUrl);
	}

	/**
	 * Filter null string value
	 * 
	 * @param aString
	 *            , the string to filter
	 * @return the string itself or empty strin if null
	 */
	public String filterStringNull(String aString) {

		return pServiceMail.filterStringNull(pMailId, aString);
	}

	/**
	 * Get a string description of the From address.
	 * 
	 * @return a string description of the From address.
	 */
	public String fromAddressStringDescr() {

		return pServiceMail.fromAddressStringDescr(pMailId);
	}

	/**
	 * Check whether the mail has at least one Bcc address
	 * 
	 * @return true if there is at least one Bcc address
	 */
	public boolean hasBccAddress() {

		return pServiceMail.hasBccAddress(pMailId);
	}

	/**
	 * Check whether the mail has already been sent
	 * 
	 * @return true if the mail has already been sent
	 */
	public boolean hasBeenSent() {

		return pServiceMail.hasBeenSent(pMailId);
	}

	/**
	 * Check whether the mail has at least one CC address
	 * 
	 * @return true if there is at least one CC address
	 */
	public boolean hasCcAddress() {

		return pServiceMail.hasCcAddress(pMailId);
	}

	/**
	 * Check whether the mail has a From address.
	 * 
	 * @return true if there is a From address.
	 */
	public boolean hasFromAddress() {

		return pServiceMail.hasFromAddress(pMailId);
	}

	/**
	 * Check whether the mail has at least one html version of text.
	 * 
	 * @return true if there is at least html version of text.
	 */
	public boolean hasHtmlText() {

		return pServiceMail.hasHtmlText(pMailId);
	}

	/**
	 * Check whether the mail has at least part
	 * 
	 * @return true if the mail has at least part
	 */
	public boolean hasPart() {

		return pServiceMail.hasPart(pMailId);
	}

	/**
	 * Check whether the mail has at least one ReplyTo address
	 * 
	 * @return true if there is at least one ReplyTo address
	 */
	public boolean hasReplyToAddress() {

		return pServiceMail.hasReplyToAddress(pMailId);
	}

	/**
	 * Check whether the mail has a Subject.
	 * 
	 * @return true if there is a Subject
	 */
	public boolean hasSubject() {

		return pServiceMail.hasSubject(pMailId);
	}

	/**
	 * Check whether the mail has at least one simple version of text.
	 * 
	 * @return true if there is at least simple version of text.
	 */
	public boolean hasText() {

		return pServiceMail.hasText(pMailId);
	}

	/**
	 * Check whether the mail has at least one To address
	 * 
	 * @return true if there is at least one To address
	 */
	public boolean hasToAddress() {

		return pServiceMail.hasToAddress(pMailId);
	}

	/**
	 * Get the string description of the Html version of the mail.
	 * 
	 * @return a string description of the Html version.
	 */
	public String htmlTextStringDescr() {

		return pServiceMail.htmlTextStringDescr(pMailId);
	}

	/**
	 * Get a string description of parts.
	 * 
	 * @return a string description of parts.
	 */
	public String partsStringDescr() {

		return pServiceMail.partsStringDescr(pMailId);
	}

	/**
	 * Get a string description of the ReplyTo address.
	 * 
	 * @return a string description of the ReplyTo address.
	 */
	public String replyToAddressStringDescr() {

		return pServiceMail.replyToAddressStringDescr(pMailId);
	}

	/**
	 * Send the mail and return the date of sending
	 * 
	 * @return the date of sending
	 */
	public Date send() throws Exception {

		// Whether a second send is refused or sent again is decided by the service. hasBeenSent
		// reports its state.
		return pServiceMail.send(pMailId);
	}

	/**
	 * Get a string description of send information (date of send and
	 * sendfailure)
	 * 
	 * @return a string description of send information (date of send and
	 *         sendfailure)
	 */
	public String sentInfoStringDescr() {

		return pServiceMail.sentInfoStringDescr(pMailId);
	}

	/**
	 * Set the list of bcc mail addresses.
	 * 
	 * @param aBccListAddress
	 *            , list of mail addresses
	 */
	public void setBcc(String... aBccListAddress) throws Exception {

		// Varargs: calling it with no arguments passes an empty array, not null.
		pServiceMail.setBcc(pMailId, aBccListAddress);
	}

	/**
	 * Set the list of cc mail addresses.
	 * 
	 * @param aCcListAddress
	 *            , list of mail addresses
	 */
	public void setCc(String... aCcListAddress) throws Exception {

		pServiceMail.setCc(pMailId, aCcListAddress);
	}

	/**
	 * Set the From address.
	 * 
	 * @param aFromAddress
	 *            , the From address
	 */
	public void setFrom(String aFromAddress) throws Exception {

		pServiceMail.setFrom(pMailId, aFromAddress);
	}

	/**
	 * Set the From address.
	 * 
	 * @param aFromAddress
	 *            , the email address
	 * @param aName
	 *            , the personal name attached to the address
	 */
	public void setFrom(String aFromAddress, String aName) throws Exception {

		pServiceMail.setFrom(pMailId, aFromAddress, aName);
	}

	/**
	 * Set the html version of the text.
	 * 
	 * @param aHtmlText
	 *            , html version of the text
	 */
	public void setHtmlText(String aHtmlText) throws Exception {

		pServiceMail.setHtmlText(pMailId, aHtmlText);
	}

	/**
	 * Set ReplyTo address.
	 * 
	 * @param aReplyToAddress
	 *            , the ReplyTo address
	 */
	public void setReplyTo(String aReplyToAddress) throws Exception {

		pServiceMail.setReplyTo(pMailId, aReplyToAddress);
	}

	/**
	 * Set ReplyTo address.
	 * 
	 * @param aReplyToAddress
	 *            , the ReplyTo address
	 * @param aName
	 *            , the personal name attached to the ReplyTo address
	 */
	public void setReplyTo(String aReplyToAddress, String aName)
			throws Exception {

		pServiceMail.setReplyTo(pMailId, aReplyToAddress, aName);
	}

	/**
	 * Set the subject of the message
	 * 
	 * @param aSubject
	 *            , subject of the message
	 */
	public void setSubject(String aSubject) {

		pServiceMail.setSubject(pMailId, aSubject);
	}

	/**
	 * Set the simple version of the text.
	 * 
	 * @param aText
	 *            , simple version of the text
	 */
	public void setText(String aText) throws Exception {

		pServiceMail.setText(pMailId, aText);
	}

	/**
	 * Set the To address.
	 * 
	 * @param aToAddress
	 *            , the To address
	 */
	public void setTo(String aToAddress) throws Exception {

		pServiceMail.setTo(pMailId, aToAddress);
	}

	/**
	 * Set the list of To mail addresses.
	 * 
	 * @param aToListAddress
	 *            , list of mail addresses
	 */
	public void setTo(String... aToListAddress) throws Exception {

		// With a single String argument, Java picks setTo(String), not this varargs overload.
		pServiceMail.setTo(pMailId, aToListAddress);
	}

	/**
	 * Get a string description of the subject.
	 * 
	 * @return a string description of the subject.
	 */
	public String subjectStringDescr() {

		return pServiceMail.subjectStringDescr(pMailId);
	}

	/**
	 * Get String description of the simple version of the text.
	 * 
	 * @return String description of the simple version of the text.
	 */
	public String textStringDescr() {

		return pServiceMail.textStringDescr(pMailId);
	}

	/**
	 * Get a string description of the To address.
	 * 
	 * @return a string description of the To address.
	 */
	public String toAddressStringDescr() {

		return pServiceMail.toAddressStringDescr(pMailId);
	}

	/**
	 * Get a string description of the require mail.
	 * 
	 * @return the string description of the mail
	 */
	public String toStringDescr() {

		return pServiceMail.toStringDescr(pMailId);
	}

}
