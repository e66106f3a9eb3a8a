package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * Stand-in for the AAT service contract: NIR.
 */
public class NIR {

    @XmlValue
    private String value;
    @XmlAttribute
    private String cle;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCle() {
        return cle;
    }

    public void setCle(String cle) {
        this.cle = cle;
    }

}
