/*
 * Carries the receipt as plain properties: the notice's identification, category and type, the
 * insured person's NIR and names, and the start, end and filing dates.
 */
package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the AAT service contract: AccuseDepotAAT.
 */
public class AccuseDepotAAT {

    private String identification;
    private String categorie;
    private String type;
    @XmlElement(name = "NIR")
    private String nir;
    private String nomFamille;
    private String prenom;
    private XMLGregorianCalendar dateDebut;
    private XMLGregorianCalendar dateFin;
    private XMLGregorianCalendar dateDepot;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNIR() {
        return nir;
    }

    public void setNIR(String nir) {
        this.nir = nir;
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

    public XMLGregorianCalendar getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(XMLGregorianCalendar dateDebut) {
        this.dateDebut = dateDebut;
    }

    public XMLGregorianCalendar getDateFin() {
        return dateFin;
    }

    public void setDateFin(XMLGregorianCalendar dateFin) {
        this.dateFin = dateFin;
    }

    public XMLGregorianCalendar getDateDepot() {
        return dateDepot;
    }

    public void setDateDepot(XMLGregorianCalendar dateDepot) {
        this.dateDepot = dateDepot;
    }

}
