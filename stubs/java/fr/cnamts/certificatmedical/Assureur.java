package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlElement;

/**
 * Stand-in for the AAT service contract: Assureur.
 */
public class Assureur {

    @XmlElement(name = "ORGIR")
    private String orgir;

    public String getORGIR() {
        return orgir;
    }

    public void setORGIR(String orgir) {
        this.orgir = orgir;
    }

}
