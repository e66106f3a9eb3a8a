package fr.cnamts.certificatmedical;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the AAT service contract: AvisArretTravail.
 */
public class AvisArretTravail {

    private String identification;
    private XMLGregorianCalendar temps;
    private String type;
    private String info;
    private Cadre cadre;
    private Assure assure;
    private Prescripteur prescripteur;
    private Employeur employeur;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public XMLGregorianCalendar getTemps() {
        return temps;
    }

    public void setTemps(XMLGregorianCalendar temps) {
        this.temps = temps;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Cadre getCadre() {
        return cadre;
    }

    public void setCadre(Cadre cadre) {
        this.cadre = cadre;
    }

    public Assure getAssure() {
        return assure;
    }

    public void setAssure(Assure assure) {
        this.assure = assure;
    }

    public Prescripteur getPrescripteur() {
        return prescripteur;
    }

    public void setPrescripteur(Prescripteur prescripteur) {
        this.prescripteur = prescripteur;
    }

    public Employeur getEmployeur() {
        return employeur;
    }

    public void setEmployeur(Employeur employeur) {
        this.employeur = employeur;
    }

}
