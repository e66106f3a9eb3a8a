package fr.cnamts.certificatmedical;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the AAT service contract: ArretDeTravail.
 */
public class ArretDeTravail {

    private XMLGregorianCalendar dateDeb;
    private XMLGregorianCalendar dateFin;
    private List<Circonstance> circonstance;
    private List<Maladie> maladie;
    private RepriseActivite repriseActivite;
    private List<Argument> argument;

    public XMLGregorianCalendar getDateDeb() {
        return dateDeb;
    }

    public void setDateDeb(XMLGregorianCalendar dateDeb) {
        this.dateDeb = dateDeb;
    }

    public XMLGregorianCalendar getDateFin() {
        return dateFin;
    }

    public void setDateFin(XMLGregorianCalendar dateFin) {
        this.dateFin = dateFin;
    }

    public List<Circonstance> getCirconstance() {
        if (circonstance == null) {
            circonstance = new ArrayList<Circonstance>();
        }
        return circonstance;
    }

    public List<Maladie> getMaladie() {
        if (maladie == null) {
            maladie = new ArrayList<Maladie>();
        }
        return maladie;
    }

    public RepriseActivite getRepriseActivite() {
        return repriseActivite;
    }

    public void setRepriseActivite(RepriseActivite repriseActivite) {
        this.repriseActivite = repriseActivite;
    }

    public List<Argument> getArgument() {
        if (argument == null) {
            argument = new ArrayList<Argument>();
        }
        return argument;
    }

}
