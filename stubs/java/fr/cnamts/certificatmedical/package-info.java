/**
 * Stand-in for the AAT service contract (SOAP 1.2, document/literal bare), written from the calls
 * that the client makes.
 */
@XmlSchema(namespace = "http://www.cnamts.fr/CertificatMedical", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package fr.cnamts.certificatmedical;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
