package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the AAT service contract: GetVersionsReferentielResponse.
 */
@XmlRootElement(name = "getVersionsReferentielResponse")
public class GetVersionsReferentielResponse {

    private VersionsReferentiel getVersionReferentielReturn;

    public VersionsReferentiel getGetVersionReferentielReturn() {
        return getVersionReferentielReturn;
    }

    public void setGetVersionReferentielReturn(VersionsReferentiel getVersionReferentielReturn) {
        this.getVersionReferentielReturn = getVersionReferentielReturn;
    }

}
