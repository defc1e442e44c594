package com.zenvonor.x3.bridge.sdk.datautilities;

public class X3StringUtils implements IX3StringUtils
{
	
	/**
	 * Crée un utilitaire de manipulation des chaines
	 */
	public static X3StringUtils newStringUtils()
	{
		return new X3StringUtils();
	}
	
	X3StringUtils() {}

	@Override
	public String format(String format, String[] strings) throws Exception
	{
		return String.format(format, (Object[])strings);
	}
	
	@Override
	public String htmlEncode(String data) throws Exception
	{
		// The ampersand must be replaced first, or the entities added afterwards would be escaped
		// again; single quotes are left unchanged.
		return data.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String replace(String data, String target, String replacement) throws Exception
	{
		return data.replace(target, replacement);
	}
	
	@Override
	public String replaceAll(String data, String regex, String replacement) throws Exception
	{
		return data.replaceAll(regex, replacement);
	}
	
	/**
	 * Inserts the separator every lineSize characters; "abcdefg" with size 3 and "|" gives
	 * "abc|def|g". A string no longer than lineSize is returned unchanged.
	 */
	@Override
	public String splitInFixedLines(String data, int lineSize, String separator) throws Exception
	{
		//--- Récupérer la taille de la chaine en entrée
		int wMax = data.length();
		//--- La chaine ne nécessite pas de traitement
		if(wMax <= lineSize) {
			return data;
		}
		//--- On va découper la chaine
		StringBuilder wSB = new StringBuilder(wMax);
		//---
		int  wPos = 0; //--- Position courante dans la chaine
		String wLine;
		while(wPos < wMax) {
			// The last chunk takes whatever remains, which may be shorter than lineSize.
			if(wPos + lineSize >= wMax) {
				wLine = data.substring(wPos);
			} else {
				wLine = data.substring(wPos, wPos + lineSize);
			}
			//---
			if(wPos > 0) {
				wSB.append(separator);
			}
			//---
			wSB.append(wLine);
			//---
			wPos += lineSize;
		}
		//--- Retourne le résultat
		return wSB.toString();
	}	
}
