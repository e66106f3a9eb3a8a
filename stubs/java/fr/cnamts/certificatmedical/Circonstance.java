package fr.cnamts.certificatmedical;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the AAT service contract: Circonstance.
 */
public class Circonstance {

    private CodeQualifie nature;
    private XMLGregorianCalendar date;

    public CodeQualifie getNature() {
        return nature;
    }

    public void setNature(CodeQualifie nature) {
        this.nature = nature;
    }

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public void setDate(XMLGregorianCalendar date) {
        this.date = date;
    }

}
