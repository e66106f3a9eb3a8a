package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlElement;

/**
 * Stand-in for the AAT service contract: Prescripteur.
 */
public class Prescripteur {

    private String qualite;
    private String nomFamille;
    private String prenom;
    @XmlElement(name = "ADELI")
    private String adeli;
    @XmlElement(name = "RPPS")
    private String rpps;
    @XmlElement(name = "PSAM")
    private String psam;

    public String getQualite() {
        return qualite;
    }

    public void setQualite(String qualite) {
        this.qualite = qualite;
    }

    public String getNomFamille() {
        return nomFamille;
    }

    public void setNomFamille(String nomFamille) {
        this.nomFamille = nomFamille;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getADELI() {
        return adeli;
    }

    public void setADELI(String adeli) {
        this.adeli = adeli;
    }

    public String getRPPS() {
        return rpps;
    }

    public void setRPPS(String rpps) {
        this.rpps = rpps;
    }

    public String getPSAM() {
        return psam;
    }

    public void setPSAM(String psam) {
        this.psam = psam;
    }

}
