package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the AAT service contract: GetListeMotifsRequest.
 */
@XmlRootElement(name = "getListeMotifs")
public class GetListeMotifsRequest {

    private int codeFiltre;

    public int getCodeFiltre() {
        return codeFiltre;
    }

    public void setCodeFiltre(int codeFiltre) {
        this.codeFiltre = codeFiltre;
    }

}
