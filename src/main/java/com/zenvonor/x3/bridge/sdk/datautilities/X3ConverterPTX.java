package com.zenvonor.x3.bridge.sdk.datautilities;

import com.adonix.util.CXDomUtils;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class X3ConverterPTX {

    private static X3ConverterEntries tabsToList(String[] aPaths, String[] aValues) throws Exception {

        // A null array counts as -1, so a null paths array reports "Not enougth paths (-1).".
        int wNbPaths = (aPaths != null) ? aPaths.length : -1;
        if (wNbPaths < 1) {
            throw new Exception("Not enougth paths (" + wNbPaths + ").");
        }
        int wNbValues = (aValues != null) ? aValues.length : -1;
        if (wNbValues < 1) {
            throw new Exception("Not enougth values (" + wNbValues + ").");
        }
        if (wNbPaths != wNbValues) {
            throw new Exception("There is not the same number of paths (" + wNbPaths + ") than values (" + wNbValues + ").");
        }

        X3ConverterEntries wEntries = new X3ConverterEntries();
        for (int wI = 0; wI < wNbPaths; wI++) {
            wEntries.add(new X3ConverterEntry(aPaths[wI], aValues[wI]));
        }
        return wEntries;
    }

    private List<X3ConverterEntry> pEntries;

    public X3ConverterPTX(X3ConverterEntries aPathsValuesList) {
        pEntries = aPathsValuesList;
    }

    public X3ConverterPTX(String[] aPaths, String[] aValues) throws Exception {
        this(tabsToList(aPaths, aValues));
    }

    public String dump() {
        StringBuilder wSB = new StringBuilder();
        for (X3ConverterEntry wEntry : pEntries) {
            wSB.append(wEntry.dump()).append('\n');
        }
        return wSB.toString();
    }

    public Document toDom() throws Exception {

        Document wDom = new X3DomUtils().newEmptyDom();

        Element wCurrent = wDom.createElement(pEntries.get(0).getRootElementName());
        wDom.appendChild(wCurrent);

        for (X3ConverterEntry wEntry : pEntries) {

            X3PathLevels wCurrentPathLevels = new X3PathLevels(wCurrent);
            X3PathLevels wEntryPathLevels = wEntry.getElementPathLevels();
            int wEntryDeep = wEntryPathLevels.size();
            int wDeltaCurrentVsEntry = wCurrentPathLevels.getDeltaVsOther(wEntryPathLevels);

            // Si on a des enfants restant à traiter sur l'élément courant,
            // on remonte la hierarchie sur le current.
            if (wDeltaCurrentVsEntry > 0) {
                // Each step moves the current element to its parent, as many times as
                // getDeltaVsOther reports; the levels are then recomputed from the new position.
                for (int wI = 0; wI < wDeltaCurrentVsEntry; wI++) {
                    wCurrent = CXDomUtils.getFirstParentElmt(wCurrent);
                }
                wCurrentPathLevels = new X3PathLevels(wCurrent);
            }

            // On descend la hierarchie, du plus haut au +bas niveau à traiter.
            int wDeltaEntryVsCurrent = wEntryPathLevels.getDeltaVsOther(wCurrentPathLevels);
            if (wDeltaEntryVsCurrent > 0) {
                // Only the deepest levels are created: with an entry depth of 4 and a delta of 2,
                // levels 2 and 3 are appended below the current element, and each becomes the new
                // current element.
                for (int wI = wEntryDeep - wDeltaEntryVsCurrent; wI < wEntryDeep; wI++) {
                    X3PathLevel wPathLevel = wEntry.getPathLevel(wI);
                    wCurrent = CXDomUtils.appendChildElmt(wCurrent, wPathLevel.getName());
                    if (wPathLevel.hasIdx()) {
                        wCurrent.setAttribute(X3PathLevel.ATTR_IDX, wPathLevel.getIdx());
                    }
                }
            }

            // On traite la value
            if (wEntry.isAttribute()) {
                // The value goes on the last element reached, which was built from the part of the
                // key before the @.
                wCurrent.setAttribute(wEntry.getNodeName(), wEntry.getValue());
            } else {
                CXDomUtils.appendTextNode(wCurrent, wEntry.getValue());
            }
        }

        // On supprime tous les attribut de suivi x3idx
        cleanAllAttrIdx(wDom.getDocumentElement());

        return wDom;
    }

    private void cleanAllAttrIdx(Element aElmt) {
        // Siblings are walked in this loop and children by recursion; when no first child element
        // is found, the inner call gets null and its loop ends at once.
        while (aElmt != null) {
            if (aElmt.hasAttribute(X3PathLevel.ATTR_IDX)) {
                aElmt.removeAttribute(X3PathLevel.ATTR_IDX);
            }

            if (aElmt.hasChildNodes()) {
                cleanAllAttrIdx(CXDomUtils.getFirstChildElmt(aElmt));
            }
            aElmt = CXDomUtils.getFirstSiblingElmt(aElmt);
        }
    }

}
