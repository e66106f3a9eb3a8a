/*
 * Holds a status, an end date and a free text, with plain accessors.
 */
package fr.cnamts.certificatmedical;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the AAT service contract: Activite.
 */
public class Activite {

    private String statut;
    private XMLGregorianCalendar fin;
    private String info;

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public XMLGregorianCalendar getFin() {
        return fin;
    }

    public void setFin(XMLGregorianCalendar fin) {
        this.fin = fin;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
