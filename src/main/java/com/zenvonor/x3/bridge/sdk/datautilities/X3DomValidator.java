package com.zenvonor.x3.bridge.sdk.datautilities;

import com.adonix.tracecli.CTraceTimer;
import com.adonix.util.CXFileUtf8;
import com.zenvonor.x3.bridge.sdk.X3ActivatorSdk;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Wraps a compiled XSD schema and validates DOM documents against it, also checking that the
 * document's root namespace equals the schema's targetNamespace.
 */
public class X3DomValidator
{
	/**
	 * Attribut du schéma contenant le namespace cible
	 */
	private static final String ATT_TNS = "targetNamespace";
	
	/**
	 * A path counts as absolute only if it starts with the absolute path of one of the file system
	 * roots; null or empty gives false.
	 */
	private static boolean isAbsolutePath(String aFilePath)
	{
		//--- La chaine est elle valide
		if (aFilePath == null || aFilePath.isEmpty()) {
			return false;
		}
		//---
		File[] wRoots = File.listRoots();
		for (File wRoot : wRoots) {
			if (aFilePath.startsWith(wRoot.getAbsolutePath())) {
				return true;
			}
		}
		//---
		return false;
	}
	
	public static X3DomValidator newValidatorFromDocument(Document aSchemaDocument) throws Exception
	{
		return new X3DomValidator(aSchemaDocument);
	}
	
	public static X3DomValidator newValidatorFromFileSubPath(String schemaFileSubPath) throws Exception
	{
		return newValidatorFromXmlFlow(readSchema(schemaFileSubPath));
	}
	
	public static X3DomValidator newValidatorFromXmlFlow(String xmlFlow) throws Exception
	{
		return new X3DomValidator(new CXsdParser().parse(xmlFlow));
	}
	
	/**
	 * Lit le schéma, un chemin relatif est résolu dans le répertoire de données du bundle
	 */
	private static String readSchema(String schemaFilePath) throws Exception
	{
		CXFileUtf8 wFile;
		if (isAbsolutePath(schemaFilePath)) {
			wFile = new CXFileUtf8(schemaFilePath);
		} else {
			// A relative path is resolved under the bundle data directory.
			wFile = new CXFileUtf8(X3ActivatorSdk.getDefault().getBundleDataDir().getAbsolutePath(), schemaFilePath);
		}
		//---
		return wFile.readAll();
	}
	
	/**
	 * Gestionnaire d'erreur lors de la construction du schema
	 */
	private X3DomErrorHandler pErrHandlerSF = new X3DomErrorHandler("buildSchema");
	
	/**
	 * Objet représentant le schéma
	 */
	private Schema schema;
	
	/**
	 * Document contenant le schéma
	 */
	private Document pSchemaDocument;
	
	/**
	 * Name space cible
	 */
	private String pTargetNameSpace;

	/**
	 * Order matters: the schema document must be stored before buildSchema reads it, and a schema
	 * error throws before the target namespace is set.
	 */
	private X3DomValidator(Document schemaDocument) throws Exception
	{
		setSchemaDocument(schemaDocument);
		setSchema(buildSchema(getSchemaDocument()));
		// getAttribute returns an empty string when the attribute is missing, so a schema without
		// targetNamespace disables the namespace check.
		setTargetNameSpace(schemaDocument.getDocumentElement().getAttribute(ATT_TNS));
	}
	
	private Schema buildSchema(Document aSchemaDocument) throws Exception 
	{
		// Construction du Schema utilisé pour la construction du document
		SchemaFactory wSchemafactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		// The handler collects problems during newSchema, and isValid is checked afterwards; it is
		// the same handler across the instance, so hasSchemaWarning reports construction warnings.
		wSchemafactory.setErrorHandler(pErrHandlerSF);
		// Lecture de la source
		DOMSource wXsdDomSource = new DOMSource(aSchemaDocument);
		// Construction du schéma
		Schema wSchema = wSchemafactory.newSchema(wXsdDomSource);
		// Validation du succès
		if (!getSchemaErrorHandler().isValid()) {
			throw new Exception(getSchemaErrorHandler().getMessages());
		}
		return wSchema;
	}
	
	
	/**
	 * Namespace du document lu dans l'attribut xmlns (préfixé ou non) de l'élément racine
	 */
	private String getNameSpace(Document aDocument)
	{
		Element wRootElmt = aDocument.getDocumentElement();
		//---
		String wRootElmtName = wRootElmt.getTagName();
		String wPrefix = null;
		// Only the root tag's own prefix is used, e.g. "ns:Order" looks up "xmlns:ns" and "Order"
		// looks up "xmlns".
		int wPosColon = wRootElmtName.indexOf(':');
		if (wPosColon > -1) {
			wPrefix = wRootElmtName.substring(0, wPosColon);
		}
		//---
		StringBuilder wAttributName= new StringBuilder();
		wAttributName.append("xmlns");
		if (wPrefix != null) {
			wAttributName.append(':').append(wPrefix);
		}
		return wRootElmt.getAttribute(wAttributName.toString());
	}
	
	
	/**
	 * Obtenir le schéma
	 */
	public Schema getSchema()
	{
		return schema;
	}
	
	/**
	 * Obtenir le document
	 */
	public Document getSchemaDocument()
	{
		return pSchemaDocument;
	}
	
	/**
	 * Obtenir le gestionnaire d'erreur
	 */
	public X3DomErrorHandler getSchemaErrorHandler()
	{
		return pErrHandlerSF;
	}
	
	/**
	 * Obtenir le namespace cible
	 */
	public String getTargetNameSpace()
	{
		return pTargetNameSpace;
	}
	
	public boolean hasSchemaWarning()
	{
		return pErrHandlerSF.hasWarning();
	}
	
	/**
	 * Est ce que le schéma existe
	 */
	public boolean isSchemaOK()
	{
		return getSchema() != null;
	}
	
	
	/**
	 * Valide le document
	 */
	public boolean validate(Document document) throws Exception
	{
		// Every failure, including a namespace mismatch or an invalid document, is rethrown as one
		// Exception prefixed "Can't validate the document."; the method never returns false.
		try {
			//--- On valide le namespace
			validateNameSpace(document);
			//---
			X3DomErrorHandler wSaxReportValidate = new X3DomErrorHandler("validate");
			CTraceTimer wTraceTimer = CTraceTimer.newStartedTimer();
			//---
			Validator wValidator = getSchema().newValidator();
			wValidator.setErrorHandler(wSaxReportValidate);
			//---
			DOMSource wXmlDomSource = new DOMSource(document);
			//---
			wValidator.validate(wXmlDomSource); // wSaxReportValidate est appelé...
			//---
			wTraceTimer.stop();
			wSaxReportValidate.setDuration(wTraceTimer.getDuration());
			//--- Est on OK
			if (!wSaxReportValidate.isValid()) {
				String wMess = "The documet doesn't respect the schema of the name space [" +
					getTargetNameSpace() + "]. " 
					+ wSaxReportValidate.getMessages();
				throw new Exception(wMess);
			}
		} catch (Throwable e) {
			throw new Exception("Can't validate the document. " + e.getLocalizedMessage(), e);
		}
		//--- Validé
		return true;
	}
	
	
	/**
	 * Valide la chaine xml
	 */
	public boolean validate(String xmlFlow) throws Exception
	{
		Document wDocument = new X3DomUtils().buildDom(xmlFlow);
		//---
		return validate(wDocument);
	}
	
	
	/**
	 * Vérifie le namespace avec celui du document
	 * @param document document à vérifier
	 * @throws Exception si les namespace sont différent
	 */
	private boolean validateNameSpace(Document document) throws Exception
	{
		String wTNS = getTargetNameSpace();
		if ((wTNS == null)||(wTNS.isEmpty())) {
			return true;
		}
		//---
		String wDocNS = getNameSpace(document);
		//---
		if ((wDocNS == null)||(wDocNS.isEmpty())||(!wTNS.equals(wDocNS))) {
			String wMess = "The documet has the namespace [" + wDocNS
				+ "] and the schema has the target namespace [" 
				+ wTNS + "].";
			throw new Exception(wMess);
		}
		//---
		return true;
	}
	
	
	/**
	 * Modifier le schéma
	 */
	private void setSchema(Schema schema)
	{
		this.schema = schema;
	}
	
	/**
	 * Modifier le document
	 */
	private void setSchemaDocument(Document aSchemaDocument)
	{
		pSchemaDocument = aSchemaDocument;
	}
	
	/**
	 * Modifier le namespace cible
	 */
	private void setTargetNameSpace(String aTargetNameSpace)
	{
		this.pTargetNameSpace = aTargetNameSpace;
	}
}
