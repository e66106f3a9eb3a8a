package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: MotifDureesIndicatives.
 */
public class MotifDureesIndicatives {

    private String code;
    private String libelle;
    private int dureeIndicative;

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

    public int getDureeIndicative() {
        return dureeIndicative;
    }

    public void setDureeIndicative(int dureeIndicative) {
        this.dureeIndicative = dureeIndicative;
    }

}
