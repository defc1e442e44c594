package com.zenvonor.x3.bridge.sdk.datautilities;

import org.w3c.dom.Element;

/**
 * Clé de niveau de chemin, contient la valeur et l'index au même niveau de chemin
 */
public class X3PathLevel
{
	/**
	 * Attribute read from an element to get its index at the same path level.
	 */
	static final String ATTR_IDX = "x3idx";
	
	
	/**
	 * Nom du niveau  sans l'idx
	 */
	private String pName;
	
	/**
	 * Index du niveau 
	 */
	private String pIdx;
	
	/**
	 * Niveau complet véritable idx de la clé
	 */
	private String pPathLevel;
	

	/**
	 * Constructeur à pardir d'un element
	 */
	X3PathLevel(Element aElmt)
	{
		setName(aElmt.getNodeName());
		setIdx(aElmt.getAttribute(ATTR_IDX));
		// Built from name and idx, so an element with x3idx "2" under name "Line" gives the path
		// level "Line,2".
		setPathLevel(buildPathLevel());
	}

	/**
	 * Constructeur à partir d'une chaine
	 * @param aPathLevel le nom du niveau avec l'index
	 */
	X3PathLevel(String aPathLevel)
	{
		setName(pathLevelToName(aPathLevel));
		setIdx(pathLevelToIdx(aPathLevel));
		// The text is kept as given, so equality compares it literally; "Line,2" from a string
		// equals "Line,2" built from an element.
		setPathLevel(aPathLevel);
	}
	

	/**
	 * Assemble le chemin du niveau à partir du nom et de l'idx
	 */
	private String buildPathLevel()
	{
		if (!hasIdx()) {
			return getName();
		}
		// The comma is the separator that pathLevelToName and pathLevelToIdx split on at its first
		// occurrence.
		return getName() + ',' + getIdx();
	}
	
	/**
	 * Vérifie si deux X3PathLevel sont le même niveau
	 * mais identiques on teste le chemin complet de X3PathLevel
	 */
	@Override
	public boolean equals(Object aObj)
	{
		//--- L'objet passé est il du bon type
		if (!(aObj instanceof X3PathLevel)) {
			return false;
		}
		//--- On compare les deux niveaux de chemin
		return getPathLevel().equals(((X3PathLevel)aObj).getPathLevel());
	}
	
	/**
	 * Hash du chemin complet, comme equals
	 */
	@Override
	public int hashCode()
	{
		return getPathLevel().hashCode();
	}
	
	/**
	 * Obtenir l'index du niveau
	 */
	String getIdx()
	{
		return pIdx;
	}
	
	/**
	 * Obtenir le nom du niveau  sans idx
	 */
	String getName()
	{
		return pName;
	}
	
	/**
	 * Obtenir niveau de chemin
	 * @return path-niveau, chemin vers la clé
	 */
	private String getPathLevel()
	{
		return pPathLevel;
	}
	
	/**
	 * Est ce que cette clé de niveau possède une composant index
	 */
	boolean hasIdx()
	{
		return getIdx() != null;
	}
	
	/**
	 * Détermine l'index du niveau de chemin
	 */
	private String pathLevelToIdx(String aKey)
	{
		//--- Y a t il un index
		int wPosComma;
		if (aKey != null) {
			wPosComma = aKey.indexOf(',');
		} else {
			wPosComma = -1;
		}
		//--- 
		if (wPosComma == -1) {
			return null;
		}
		//---
		return aKey.substring(wPosComma + 1);
	}
	
	/**
	 * Détermine le libellé de l'élément
	 */
	private String pathLevelToName(String aKey)
	{
		//--- Y a t il un index
		int wPosComma;
		if (aKey != null) {
			wPosComma = aKey.indexOf(',');
		} else {
			wPosComma = -1;
		}
		//--- 
		if (wPosComma == -1) {
			return aKey;
		}
		//---
		return aKey.substring(0, wPosComma);
	}
	
	/**
	 * Fixe l'idx
	 */
	private void setIdx(String aIdx)
	{
		// An empty index is stored as null so that hasIdx is false for elements without the x3idx
		// attribute.
		if (aIdx == null || aIdx.isEmpty()) {
			pIdx = null;
		} else {
			pIdx = aIdx;
		}
	}
	
	/**
	 * Fixe le nom du niveau sans l'index
	 */
	void setName(String aName)
	{
		pName = aName;
	}

	/**
	 * Modifier le path-niveau
	 * @param aPathLevel chemin vers new valeur de niveau
	 */
	private void setPathLevel(String aPathLevel)
	{
		pPathLevel = aPathLevel;
	}
}
