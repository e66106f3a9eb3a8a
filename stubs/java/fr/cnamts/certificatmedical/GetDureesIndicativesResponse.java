package fr.cnamts.certificatmedical;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the AAT service contract: GetDureesIndicativesResponse.
 */
@XmlRootElement(name = "getDureesIndicativesResponse")
public class GetDureesIndicativesResponse {

    private List<MotifDureesIndicatives> motif;

    public List<MotifDureesIndicatives> getMotif() {
        if (motif == null) {
            motif = new ArrayList<MotifDureesIndicatives>();
        }
        return motif;
    }

}
