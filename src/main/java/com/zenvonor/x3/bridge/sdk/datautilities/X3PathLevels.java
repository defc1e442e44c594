package com.zenvonor.x3.bridge.sdk.datautilities;

import com.adonix.util.CXDomUtils;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Liste de niveau de chemin
 */
public class X3PathLevels extends ArrayList<X3PathLevel>
{
	/**
	 * Path from the root element down to a given element, one level per entry.
	 */
	private static final long serialVersionUID = -5457495349752990630L;

	/**
	 * Constructeur à partir d'un element par son parcours
	 */
	X3PathLevels(Element aElmt)
	{
		//--- Nous parcourons dans l'arbre vers le niveau / chemin
		while (aElmt != null) {
			//--- Ajout l'index de valeur pour cet élément à la liste
			
			add(0, new X3PathLevel(aElmt));
			//--- On passe à l'élément parent
			aElmt = CXDomUtils.getFirstParentElmt(aElmt);
		}
	}
	
	/**
	 * Retour le dernier niveau
	 * @return le noeud ou null
	 */
	X3PathLevel getLastPathLevel()
	{
		if (size() == 0) {
			return null;
		}
		//---
		return get(size() - 1);
	}

	/**
	 * Constructeur à partir d'une chaine
	 */
	X3PathLevels(String aEntryPath)
	{
		// Splitting on "/" makes "/A/B,1/" give the two levels "A" and "B,1".
		StringTokenizer wST = new StringTokenizer(aEntryPath, "/");
		while (wST.hasMoreTokens()) {
			String wLevel = wST.nextToken();
			if (!wLevel.isEmpty()) {
				add(new X3PathLevel(wLevel));
			}
		}
	}
	
	/**
	 * Vérifie la différence entre le chemin appelant et le chemin passé en paramètre
	 * @param aPathLevels chemin à comparer
	 * @return nombre de niveaux du chemin appelant situés après la partie commune aux deux chemins (0 si le chemin appelant en est entièrement le début)
	 */
	int getDeltaVsOther(X3PathLevels aPathLevels)
	{
		//--- Initialisation du delta
		int wDelta = size();
		int wI = 0;
		//--- On compare les niveaux les uns après les autres
		for (X3PathLevel wLevel : this) {
			//--- Est aux a ce niveau une clé identique et on n'est pas arrivé à la fin
			if (wI == aPathLevels.size() || !wLevel.equals(aPathLevels.get(wI))) {
				break;
			}
			//---
			wDelta--;
			wI++;
		}
		//---
		return wDelta;
	}
}
