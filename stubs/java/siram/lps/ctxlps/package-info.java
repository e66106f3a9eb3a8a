/**
 * Stand-in for the LPS context header of the insurer's services, written from the client's use.
 */
@XmlSchema(namespace = "urn:siram:lps:ctxlps", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package siram.lps.ctxlps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
