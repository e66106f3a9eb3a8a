package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: MotifUnique.
 */
public class MotifUnique {

    private String code;
    private String libelle;
    private int filtre;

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

    public int getFiltre() {
        return filtre;
    }

    public void setFiltre(int filtre) {
        this.filtre = filtre;
    }

}
