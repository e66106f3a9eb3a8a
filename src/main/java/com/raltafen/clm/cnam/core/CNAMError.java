/*
 * Carries the four error fields and, when turned into a string, writes them as an erreur XML
 * element through JAXB, bound by field.
 */
package com.raltafen.clm.cnam.core;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An error answered to an XML caller; {@link #toString()} gives its XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "erreur")
public class CNAMError {

    private String code;
    private String message;
    private String detailCode;
    private String detailLabel;

    /**
     * JAXB needs this no-argument constructor to create the object.
     */
    public CNAMError() {
    }

    public CNAMError(String code, String message, String detailCode, String detailLabel) {
        this.code = code;
        this.message = message;
        this.detailCode = detailCode;
        this.detailLabel = detailLabel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // A new JAXBContext is built on every call; fields left null are left out of the output.
        try {
            StringWriter sw = new StringWriter();
            JAXBContext.newInstance(CNAMError.class).createMarshaller().marshal(this, sw);
            return sw.toString();
        } catch (JAXBException e) {
            // toString cannot throw a checked exception, so a marshalling failure leaves as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

}
