package siram.bam.ctxbam;


/**
 * Stand-in for the BAM context header: Couverture.
 */
public class Couverture {

    private String grandRegime;
    private String organisme;
    private String codeCentre;

    public String getGrandRegime() {
        return grandRegime;
    }

    public void setGrandRegime(String grandRegime) {
        this.grandRegime = grandRegime;
    }

    public String getOrganisme() {
        return organisme;
    }

    public void setOrganisme(String organisme) {
        this.organisme = organisme;
    }

    public String getCodeCentre() {
        return codeCentre;
    }

    public void setCodeCentre(String codeCentre) {
        this.codeCentre = codeCentre;
    }

}
