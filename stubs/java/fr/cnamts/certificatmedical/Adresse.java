/*
 * Holds six address text fields with plain getters and setters; no value is checked.
 */
package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: Adresse.
 */
public class Adresse {

    private String ligne;
    private String pointRemise;
    private String complement;
    private String nomVoie;
    private String codePostal;
    private String localite;

    public String getLigne() {
        return ligne;
    }

    public void setLigne(String ligne) {
        this.ligne = ligne;
    }

    public String getPointRemise() {
        return pointRemise;
    }

    public void setPointRemise(String pointRemise) {
        this.pointRemise = pointRemise;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getNomVoie() {
        return nomVoie;
    }

    public void setNomVoie(String nomVoie) {
        this.nomVoie = nomVoie;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public String getLocalite() {
        return localite;
    }

    public void setLocalite(String localite) {
        this.localite = localite;
    }

}
