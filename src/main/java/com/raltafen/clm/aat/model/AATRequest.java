/*
 * JAXB-mapped request with root element requeteAAT, bound by field access. It carries three string
 * maps: one for the referentiel, one for transmettre and one for cerfa. On marshalling and
 * unmarshalling, each map is converted through MetadataAdapter rather than by JAXB's default map
 * handling. Setters keep the given map reference.
 */
package com.raltafen.clm.aat.model;

import com.raltafen.clm.cnam.core.MetadataAdapter;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "requeteAAT")
public class AATRequest {

    /**
     * The same adapter applies to all three maps, so they share one XML shape.
     */
    @XmlJavaTypeAdapter(MetadataAdapter.class)
    private Map<String, String> referentiel;
    @XmlJavaTypeAdapter(MetadataAdapter.class)
    private Map<String, String> transmettre;
    @XmlJavaTypeAdapter(MetadataAdapter.class)
    private Map<String, String> cerfa;

    public Map<String, String> getReferentiel() {
        return referentiel;
    }

    public Map<String, String> getTransmettre() {
        return transmettre;
    }

    public Map<String, String> getCerfa() {
        return cerfa;
    }
    
    public void setReferentiel(Map<String, String> parameters) {
        this.referentiel = parameters;
    }
    
    public void setTransmettre(Map<String, String> parameters) {
        this.transmettre = parameters;
    }

    public void setCerfa(Map<String, String> parameters) {
        this.cerfa = parameters;
    }

}
