package fr.cnamts.certificatmedical;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stand-in for the AAT service contract: GetListeMotifsResponse.
 */
@XmlRootElement(name = "getListeMotifsResponse")
public class GetListeMotifsResponse {

    private List<MotifUnique> motif;

    public List<MotifUnique> getMotif() {
        if (motif == null) {
            motif = new ArrayList<MotifUnique>();
        }
        return motif;
    }

}
