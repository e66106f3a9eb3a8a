package siram.lps.ctxlps;

import javax.xml.bind.annotation.XmlValue;

/**
 * Stand-in for the LPS context header: Idam.
 */
public class Idam {

    @XmlValue
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
