package fr.cnamts.certificatmedical;

import javax.xml.ws.WebFault;

/**
 * Stand-in for the AAT service contract: the fault that every operation may answer.
 */
@WebFault(name = "erreur", targetNamespace = "http://www.cnamts.fr/CertificatMedical")
public class Erreur extends Exception {

    private final ErreurInfo faultInfo;

    public Erreur(String message, ErreurInfo faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public ErreurInfo getFaultInfo() {
        return faultInfo;
    }

}
