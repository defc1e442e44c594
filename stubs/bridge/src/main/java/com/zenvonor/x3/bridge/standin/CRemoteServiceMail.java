/* Stand-in for the X3 bridge, which can't be had here: its mail service. It sends no mail: send writes
 * the message as a text file into the outbox folder named in the settings. */
package com.zenvonor.x3.bridge.standin;

import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceMail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One message per session, from newMail to send.
 */
public class CRemoteServiceMail implements IX3RemoteServiceMail {

  private static class CMail {
    String pFrom;
    String pReplyTo;
    final List<String> pTo = new ArrayList<String>();
    final List<String> pCc = new ArrayList<String>();
    final List<String> pBcc = new ArrayList<String>();
    String pSubject;
    String pText;
    String pHtml;
    final List<String> pParts = new ArrayList<String>();
    Date pSent;
    File pFile;
  }

  private final File pOutbox;

  private final Map<Integer, CMail> pMails = new ConcurrentHashMap<Integer, CMail>();

  public CRemoteServiceMail(File aOutbox) {
    pOutbox = aOutbox;
  }

  private CMail mail(int aSession) {
    CMail wMail = pMails.get(aSession);
    if (wMail == null) {
      throw new IllegalStateException(String.format("No mail for the session [%d]: newMail first", aSession));
    }
    return wMail;
  }

  private static String address(String aAddress, String aPersonal) {
    return (aPersonal == null) ? aAddress : String.format("%s <%s>", aPersonal, aAddress);
  }

  private static String join(List<String> aList) {
    return aList.isEmpty() ? null : String.join(", ", aList);
  }

  private static void replace(List<String> aList, String... aAddresses) {
    aList.clear();
    aList.addAll(Arrays.asList(aAddresses));
  }

  @Override
  public void newMail(int aSession) throws Exception {
    pMails.put(aSession, new CMail());
  }

  @Override
  public void setFrom(int aSession, String aAddress) throws Exception {
    setFrom(aSession, aAddress, null);
  }

  @Override
  public void setFrom(int aSession, String aAddress, String aPersonal) throws Exception {
    mail(aSession).pFrom = address(aAddress, aPersonal);
  }

  @Override
  public void setReplyTo(int aSession, String aAddress) throws Exception {
    setReplyTo(aSession, aAddress, null);
  }

  @Override
  public void setReplyTo(int aSession, String aAddress, String aPersonal) throws Exception {
    mail(aSession).pReplyTo = address(aAddress, aPersonal);
  }

  @Override
  public void addTo(int aSession, String aAddress) throws Exception {
    addTo(aSession, aAddress, null);
  }

  @Override
  public void addTo(int aSession, String aAddress, String aPersonal) throws Exception {
    mail(aSession).pTo.add(address(aAddress, aPersonal));
  }

  @Override
  public void addCc(int aSession, String aAddress) throws Exception {
    addCc(aSession, aAddress, null);
  }

  @Override
  public void addCc(int aSession, String aAddress, String aPersonal) throws Exception {
    mail(aSession).pCc.add(address(aAddress, aPersonal));
  }

  @Override
  public void addBcc(int aSession, String aAddress) throws Exception {
    addBcc(aSession, aAddress, null);
  }

  @Override
  public void addBcc(int aSession, String aAddress, String aPersonal) throws Exception {
    mail(aSession).pBcc.add(address(aAddress, aPersonal));
  }

  @Override
  public void setTo(int aSession, String aAddress) throws Exception {
    replace(mail(aSession).pTo, aAddress);
  }

  @Override
  public void setTo(int aSession, String... aAddresses) throws Exception {
    replace(mail(aSession).pTo, aAddresses);
  }

  @Override
  public void setCc(int aSession, String... aAddresses) throws Exception {
    replace(mail(aSession).pCc, aAddresses);
  }

  @Override
  public void setBcc(int aSession, String... aAddresses) throws Exception {
    replace(mail(aSession).pBcc, aAddresses);
  }

  @Override
  public void setSubject(int aSession, String aSubject) {
    mail(aSession).pSubject = aSubject;
  }

  @Override
  public void setText(int aSession, String aContent) throws Exception {
    mail(aSession).pText = aContent;
  }

  @Override
  public void setHtmlText(int aSession, String aContent) throws Exception {
    mail(aSession).pHtml = aContent;
  }

  @Override
  public void addTextPart(int aSession, String aTextContent, String aSubType) throws Exception {
    mail(aSession).pParts.add(String.format("part text/%s: %s", aSubType, aTextContent));
  }

  @Override
  public void attachBinary(int aSession, byte[] aContent, String aDescription, String aName) throws Exception {
    mail(aSession).pParts.add(String.format("attachment %s (%s, %d bytes)", aName, aDescription, aContent.length));
  }

  @Override
  public void attachExternal(int aSession, String aUrl, String aDescription, String aName) throws Exception {
    mail(aSession).pParts.add(String.format("attachment %s (%s, from %s)", aName, aDescription, aUrl));
  }

  /**
   * Returns the cid URL by which the HTML text refers to the embedded part.
   */
  @Override
  public String embedBinary(int aSession, String aPartName, byte[] aContent, String aMime) throws Exception {
    mail(aSession).pParts.add(String.format("embedded %s (%s, %d bytes)", aPartName, aMime, aContent.length));
    return "cid:" + aPartName;
  }

  @Override
  public String embedBinaries(int aSession, String[] aPartNames, byte[][] aContents, String[] aMimes) throws Exception {
    List<String> wUrls = new ArrayList<String>();
    for (int wI = 0; wI < aPartNames.length; wI++) {
      wUrls.add(embedBinary(aSession, aPartNames[wI], aContents[wI], aMimes[wI]));
    }
    return String.join(",", wUrls);
  }

  @Override
  public String embedExternal(int aSession, String aPartName, String aUrl) throws Exception {
    mail(aSession).pParts.add(String.format("embedded %s (from %s)", aPartName, aUrl));
    return "cid:" + aPartName;
  }

  @Override
  public String filterStringNull(int aSession, String aString) {
    return (aString == null) ? "" : aString;
  }

  @Override
  public boolean hasFromAddress(int aSession) {
    return mail(aSession).pFrom != null;
  }

  @Override
  public boolean hasReplyToAddress(int aSession) {
    return mail(aSession).pReplyTo != null;
  }

  @Override
  public boolean hasToAddress(int aSession) {
    return !mail(aSession).pTo.isEmpty();
  }

  @Override
  public boolean hasCcAddress(int aSession) {
    return !mail(aSession).pCc.isEmpty();
  }

  @Override
  public boolean hasBccAddress(int aSession) {
    return !mail(aSession).pBcc.isEmpty();
  }

  @Override
  public boolean hasSubject(int aSession) {
    return mail(aSession).pSubject != null;
  }

  @Override
  public boolean hasText(int aSession) {
    return mail(aSession).pText != null;
  }

  @Override
  public boolean hasHtmlText(int aSession) {
    return mail(aSession).pHtml != null;
  }

  @Override
  public boolean hasPart(int aSession) {
    return !mail(aSession).pParts.isEmpty();
  }

  @Override
  public boolean hasBeenSent(int aSession) {
    return mail(aSession).pSent != null;
  }

  @Override
  public String fromAddressStringDescr(int aSession) {
    return mail(aSession).pFrom;
  }

  @Override
  public String replyToAddressStringDescr(int aSession) {
    return mail(aSession).pReplyTo;
  }

  @Override
  public String toAddressStringDescr(int aSession) {
    return join(mail(aSession).pTo);
  }

  @Override
  public String ccAddressStringDescr(int aSession) {
    return join(mail(aSession).pCc);
  }

  @Override
  public String bccAddressStringDescr(int aSession) {
    return join(mail(aSession).pBcc);
  }

  @Override
  public String subjectStringDescr(int aSession) {
    return mail(aSession).pSubject;
  }

  @Override
  public String textStringDescr(int aSession) {
    return mail(aSession).pText;
  }

  @Override
  public String htmlTextStringDescr(int aSession) {
    return mail(aSession).pHtml;
  }

  @Override
  public String partsStringDescr(int aSession) {
    return mail(aSession).pParts.isEmpty() ? null : String.join("\n", mail(aSession).pParts);
  }

  @Override
  public String sentInfoStringDescr(int aSession) {
    CMail wMail = mail(aSession);
    return (wMail.pSent == null) ? "Sent=[no]" : String.format("Sent=[%s] File=[%s]", wMail.pSent, wMail.pFile);
  }

  /**
   * The headers, the text, the HTML text and the parts, one "Name: value" line each where set.
   */
  @Override
  public String toStringDescr(int aSession) {
    StringBuilder wSB = new StringBuilder();
    String[] wNames = {"From", "Reply-To", "To", "Cc", "Bcc", "Subject", "Text", "Html", "Parts"};
    String[] wValues = {fromAddressStringDescr(aSession), replyToAddressStringDescr(aSession),
        toAddressStringDescr(aSession), ccAddressStringDescr(aSession), bccAddressStringDescr(aSession),
        subjectStringDescr(aSession), textStringDescr(aSession), htmlTextStringDescr(aSession),
        partsStringDescr(aSession)};
    for (int wI = 0; wI < wNames.length; wI++) {
      if (wValues[wI] != null) {
        wSB.append(wNames[wI]).append(": ").append(wValues[wI]).append('\n');
      }
    }
    return wSB.toString();
  }

  /**
   * Writes the message into the outbox, once; returns the date of sending.
   */
  @Override
  public Date send(int aSession) throws Exception {
    CMail wMail = mail(aSession);
    if (wMail.pSent != null) {
      throw new Exception(String.format("The mail of the session [%d] has already been sent", aSession));
    }
    Date wDate = new Date();
    pOutbox.mkdirs();
    File wFile = new File(pOutbox, String.format("mail-%d-%d.txt", aSession, wDate.getTime()));
    Files.writeString(wFile.toPath(), "Date: " + wDate + '\n' + toStringDescr(aSession), StandardCharsets.UTF_8);
    wMail.pFile = wFile;
    wMail.pSent = wDate;
    return wDate;
  }
}
