package fr.cnamts.certificatmedical;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the AAT service contract: Sortie.
 */
public class Sortie {

    private String autorise;
    private XMLGregorianCalendar date;
    private List<Argument> argument;

    public String getAutorise() {
        return autorise;
    }

    public void setAutorise(String autorise) {
        this.autorise = autorise;
    }

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public void setDate(XMLGregorianCalendar date) {
        this.date = date;
    }

    public List<Argument> getArgument() {
        if (argument == null) {
            argument = new ArrayList<Argument>();
        }
        return argument;
    }

}
