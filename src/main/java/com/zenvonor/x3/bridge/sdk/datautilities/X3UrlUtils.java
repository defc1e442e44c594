package com.zenvonor.x3.bridge.sdk.datautilities;

import java.net.URLEncoder;

public class X3UrlUtils implements IX3UrlUtils
{
	/**
	 * Crée un utilitaire de manipulation des url
	 */
	public static X3UrlUtils newUrlUtils()
	{
		return new X3UrlUtils();
	}

	@Override
	public String buildFormUrlEncoded(String[] fieldsName, String[] fieldsValue) throws Exception
	{
		return buildFormUrlEncoded(fieldsName, fieldsValue,DEF_UTF_8_CONSTANT_JAVA);
	}

	/**
	 * Builds name=value pairs joined by '&', with both sides encoded. Null arrays or different
	 * lengths throw.
	 */
	@Override
	public String buildFormUrlEncoded(String[] fieldsName, String[] fieldsValue, String encoding) throws Exception
	{
		//---
		int wNbFields = fieldsName != null ? fieldsName.length : -1;
		if (wNbFields < 0) {
			throw new Exception("It is impossible to generate a form without field id");
		}
		//---
		int wNbValues = fieldsValue != null ? fieldsValue.length : -1;
		if (wNbValues < 0) {
			throw new Exception("It is impossible to generate a form without value");
		}
		//---
		if (wNbFields != wNbValues) {
			throw new Exception("It is impossible to generate a form if the number of field and number of values are not identical");
		}
		//--- Allocation de la chaine
		StringBuilder wSB = new StringBuilder();
		//--- On récupère les noms
		int wI = 0;
		for (String wFieldName : fieldsName) {
			// Null or empty names are skipped, but wI still advances so values stay aligned with
			// their names.
			if (wFieldName != null && !wFieldName.isEmpty()) {
				//--- Ajout du séparateur
				if (wSB.length() > 0) {
					wSB.append('&');
				}
				//--- Ajout du nom de la clé encodé
				wSB.append(urlEncode(wFieldName, encoding)); 
				//--- Ajout du séparateur clé/valeur
				wSB.append('=');
				//--- Ajout de la valeur encodé
				wSB.append(urlEncode(fieldsValue[wI], encoding));
			}
			//---
			wI++;
		}
		//---
		return wSB.toString();
	}

	@Override
	public String getFieldValueInFormUrlEncoded(String fieldName, String urlEncodedForm, String encoding) throws Exception
	{
		CFormFields wFields = new CFormFields(urlEncodedForm, encoding);
		//--- Est ce que le champ existe
		if(wFields.containsKey(fieldName)) {
			//--- On retourne la valeur du champ
			return wFields.getValue(fieldName);
		} else {
			throw new Exception(String.format("the field [%s] doesn't exist in the url encode form.", fieldName));
		}
	}

	@Override
	public String urlEncode(String data) throws Exception
	{
		// URLEncoder gives form encoding, so spaces become '+' rather than "%20".
		return URLEncoder.encode(data, DEF_UTF_8_CONSTANT_JAVA);
	}

	@Override
	public String urlEncode(String data, String encoding) throws Exception
	{
		return URLEncoder.encode(data, encoding);
	}
}
