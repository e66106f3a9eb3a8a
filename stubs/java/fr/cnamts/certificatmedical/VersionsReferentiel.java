package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: VersionsReferentiel.
 */
public class VersionsReferentiel {

    private String versionMotifs;
    private String versionDureesIndicatives;

    public String getVersionMotifs() {
        return versionMotifs;
    }

    public void setVersionMotifs(String versionMotifs) {
        this.versionMotifs = versionMotifs;
    }

    public String getVersionDureesIndicatives() {
        return versionDureesIndicatives;
    }

    public void setVersionDureesIndicatives(String versionDureesIndicatives) {
        this.versionDureesIndicatives = versionDureesIndicatives;
    }

}
