package fr.cnamts.certificatmedical;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the AAT service contract: RepriseActivite.
 */
public class RepriseActivite {

    private XMLGregorianCalendar date;
    private String motif;

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public void setDate(XMLGregorianCalendar date) {
        this.date = date;
    }

    public String getMotif() {
        return motif;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

}
