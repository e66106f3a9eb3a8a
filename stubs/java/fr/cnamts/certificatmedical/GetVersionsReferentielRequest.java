package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the AAT service contract: GetVersionsReferentielRequest.
 */
@XmlRootElement(name = "getVersionsReferentiel")
public class GetVersionsReferentielRequest {


}
