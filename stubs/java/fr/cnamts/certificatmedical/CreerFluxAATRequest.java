package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the AAT service contract: CreerFluxAATRequest.
 */
@XmlRootElement(name = "creerFluxAAT")
public class CreerFluxAATRequest {

    private AvisArretTravail avisArretTravail;

    public AvisArretTravail getAvisArretTravail() {
        return avisArretTravail;
    }

    public void setAvisArretTravail(AvisArretTravail avisArretTravail) {
        this.avisArretTravail = avisArretTravail;
    }

}
