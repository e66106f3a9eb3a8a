package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: Argument.
 */
public class Argument {

    private String code;
    private String libelle;
    private String info;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
