package siram.lps.ctxlps;


/**
 * Stand-in for the LPS context header: Lps.
 */
public class Lps {

    private Idam idam;
    private String instance;
    private String id;
    private String version;
    private String nom;

    public Idam getIdam() {
        return idam;
    }

    public void setIdam(Idam idam) {
        this.idam = idam;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

}
