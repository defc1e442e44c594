/*
 * Flattens a DOM element tree into path/value entries by a depth-first walk. Siblings are handled
 * in a loop and children by recursion, and each element and each of its attributes can add one
 * entry keyed by its slash path. Repeated adjacent siblings get a ",n" suffix, so the second LIN
 * under ROOT becomes /ROOT/LIN,1.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import com.adonix.util.CXDomUtils;
import com.adonix.util.CXStringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class X3ConverterXTP {
    X3ConverterEntries pEntries = new X3ConverterEntries();

    public X3ConverterXTP(Document aDoc) {

        this(aDoc.getDocumentElement());
    }

    public X3ConverterXTP(Element aElmt) {
        this.load(aElmt);
    }

    private void addOneEntry(String aKey, String aValue) {
        // An element or attribute whose value is null, empty or flagged by the isTrimable check
        // adds no entry, but the walk still descends into the element's children.
        if ((aValue != null) && !aValue.isEmpty() && !CXStringUtils.isTrimable(aValue)) {
            pEntries.add(new X3ConverterEntry(aKey, aValue));
        }
    }

    private String buildPath(String aCurrentpath, int aIdx, Element aElmt) {

        StringBuilder wSB = new StringBuilder();
        wSB.append(aCurrentpath);

        // Ajouter l'élément courant
        wSB.append('/').append(aElmt.getNodeName());
        // The first sibling of a run (index 0) gets no suffix, so /ROOT/LIN and /ROOT/LIN,1 name
        // the first and second LIN.
        if (aIdx > 0) {
            wSB.append(',').append(aIdx);
        }

        return wSB.toString();

    }

    public String dump() {
        StringBuilder wSB = new StringBuilder();
        for (X3ConverterEntry wEntry : pEntries) {
            wSB.append(wEntry.dump()).append('\n');
        }
        return wSB.toString();
    }

    private void load(Element aElmt) {
        this.load("", aElmt);
    }

    private void load(String aCurrentpath, Element aElmt) {

        String wElmtName = null;
        String wElmtNamePrev = (aElmt != null) ? aElmt.getNodeName() : null;
        int wIdx = 0;

        while (aElmt != null) {
            // Parcours tous les éléments frères pour les traiter.
            String wElmtPath = loadOneElement(aCurrentpath, wIdx, aElmt);

            Element wChildElmt = CXDomUtils.getFirstChildElmt(aElmt);
            if (wChildElmt != null) {
                this.load(wElmtPath, wChildElmt);
            }

            aElmt = CXDomUtils.getFirstSiblingElmt(aElmt);
            wElmtName = (aElmt != null) ? aElmt.getNodeName() : null;

            // The index counts only a run of same-named adjacent siblings: LIN, LIN, TOT, LIN get
            // 0, 1, 0, 0, because each name change resets the count.
            wIdx++;
            if ((wElmtName == null) || !wElmtName.equals(wElmtNamePrev)) {
                wIdx = 0;
            }
            wElmtNamePrev = wElmtName;
        }
    }

    private String loadOneElement(String aCurrentpath, int aIdx, Element aElmt) {

        // On ajoute la propriété de l'élément.
        String wElmtPath = buildPath(aCurrentpath, aIdx, aElmt);
        addOneEntry(wElmtPath, CXDomUtils.getTextNode(aElmt));

        // On ajoute la propriété des attributs de l'éléments.
        if (aElmt.hasAttributes()) {
            NamedNodeMap wAttrs = aElmt.getAttributes();
            int wMax = wAttrs.getLength();
            for (int wI = 0; wI < wMax; wI++) {
                Node wAttr = wAttrs.item(wI);
                // Attribute keys take the form /ROOT/LIN,1@code.
                addOneEntry(wElmtPath + '@' + wAttr.getNodeName(), CXDomUtils.getTextNode(wAttr));
            }
        }
        return wElmtPath;
    }

    public X3ConverterEntries toEntries() {
        return pEntries;
    }

}
