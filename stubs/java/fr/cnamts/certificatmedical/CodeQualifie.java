package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * Stand-in for the AAT service contract: CodeQualifie.
 */
public class CodeQualifie {

    @XmlValue
    private String value;
    @XmlAttribute(name = "Q")
    private String q;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

}
