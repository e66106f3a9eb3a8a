package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * Stand-in for the AAT service contract: the detail of an {@link Erreur} fault, a code and its
 * label.
 */
@XmlRootElement(name = "erreur")
public class ErreurInfo {

    @XmlAttribute
    private String code;
    @XmlValue
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
