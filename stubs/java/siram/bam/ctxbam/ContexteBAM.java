package siram.bam.ctxbam;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the BAM context header: ContexteBAM.
 */
@XmlRootElement(name = "contexteBAM")
public class ContexteBAM {

    @XmlAttribute
    private String id;
    @XmlAttribute
    private String nature;
    @XmlAttribute
    private String version;
    private String emetteur;
    private XMLGregorianCalendar temps;
    private Couverture couverture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEmetteur() {
        return emetteur;
    }

    public void setEmetteur(String emetteur) {
        this.emetteur = emetteur;
    }

    public XMLGregorianCalendar getTemps() {
        return temps;
    }

    public void setTemps(XMLGregorianCalendar temps) {
        this.temps = temps;
    }

    public Couverture getCouverture() {
        return couverture;
    }

    public void setCouverture(Couverture couverture) {
        this.couverture = couverture;
    }

}
