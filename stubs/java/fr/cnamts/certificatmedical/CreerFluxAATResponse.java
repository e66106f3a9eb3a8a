package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the AAT service contract: CreerFluxAATResponse.
 */
@XmlRootElement(name = "creerFluxAATResponse")
public class CreerFluxAATResponse {

    private AccuseDepotAAT creerFluxAATReturn;

    public AccuseDepotAAT getCreerFluxAATReturn() {
        return creerFluxAATReturn;
    }

    public void setCreerFluxAATReturn(AccuseDepotAAT creerFluxAATReturn) {
        this.creerFluxAATReturn = creerFluxAATReturn;
    }

}
