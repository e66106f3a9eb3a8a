package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: Cadre.
 */
public class Cadre {

    private String code;
    private String libelle;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

}
