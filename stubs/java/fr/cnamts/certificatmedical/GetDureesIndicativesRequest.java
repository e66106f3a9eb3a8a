package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the AAT service contract: GetDureesIndicativesRequest.
 */
@XmlRootElement(name = "getDureesIndicatives")
public class GetDureesIndicativesRequest {


}
