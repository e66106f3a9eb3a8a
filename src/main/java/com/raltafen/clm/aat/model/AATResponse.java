/*
 * JAXB-mapped response with root element reponseAAT, bound by field access. It returns two path
 * strings, for motifs and for durees, plus an AATResult. All three are plain fields with no
 * conversion.
 */
package com.raltafen.clm.aat.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "reponseAAT")
public class AATResponse {

    /**
     * Field names become element names under field access, so renaming a field changes the XML.
     */
    private String cheminMotifs;
    private String cheminDurees;
    private AATResult result;

    public String getCheminMotifs() {
        return cheminMotifs;
    }

    public void setCheminMotifs(String cheminMotifs) {
        this.cheminMotifs = cheminMotifs;
    }

    public String getCheminDurees() {
        return cheminDurees;
    }

    public void setCheminDurees(String cheminDurees) {
        this.cheminDurees = cheminDurees;
    }

    public AATResult getResult() {
        return result;
    }

    public void setResult(AATResult result) {
        this.result = result;
    }

}
