package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the AAT service contract: Assure.
 */
public class Assure {

    @XmlElement(name = "NIR")
    private NIR nir;
    private String qualite;
    private String nomFamille;
    private String prenom;
    private XMLGregorianCalendar dateNai;
    private Adresse adresse;
    private Numero telephone;
    private Assureur assureur;
    private Activite activite;
    private ArretDeTravail arretDeTravail;
    private Sortie sortieStandard;
    private Sortie sortieException;

    public NIR getNIR() {
        return nir;
    }

    public void setNIR(NIR nir) {
        this.nir = nir;
    }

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

    public XMLGregorianCalendar getDateNai() {
        return dateNai;
    }

    public void setDateNai(XMLGregorianCalendar dateNai) {
        this.dateNai = dateNai;
    }

    public Adresse getAdresse() {
        return adresse;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public Numero getTelephone() {
        return telephone;
    }

    public void setTelephone(Numero telephone) {
        this.telephone = telephone;
    }

    public Assureur getAssureur() {
        return assureur;
    }

    public void setAssureur(Assureur assureur) {
        this.assureur = assureur;
    }

    public Activite getActivite() {
        return activite;
    }

    public void setActivite(Activite activite) {
        this.activite = activite;
    }

    public ArretDeTravail getArretDeTravail() {
        return arretDeTravail;
    }

    public void setArretDeTravail(ArretDeTravail arretDeTravail) {
        this.arretDeTravail = arretDeTravail;
    }

    public Sortie getSortieStandard() {
        return sortieStandard;
    }

    public void setSortieStandard(Sortie sortieStandard) {
        this.sortieStandard = sortieStandard;
    }

    public Sortie getSortieException() {
        return sortieException;
    }

    public void setSortieException(Sortie sortieException) {
        this.sortieException = sortieException;
    }

}
