/*
 * Builds the assertion on outbound messages only. It reads the holder's national identifier and,
 * when the context asks for it, the billing identifier from the thread's context, and the issuer
 * from the name id recorded by the TLS set-up. A SOAP failure while building it stops the call as
 * a ProtocolException.
 */
package com.raltafen.clm.cnam.core.impl;

import com.raltafen.clm.cnam.core.CNAMContext;
import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.cnam.core.CNAMParameters;
import com.raltafen.clm.cnam.core.util.DateUtils;
import com.raltafen.clm.security.CLMSecurityContext;

import java.util.Set;
import java.util.UUID;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.ws.ProtocolException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Adds to each request a WS-Security header holding a SAML 2.0 assertion for the card holder,
 * issued under the recorded name id, with the billing identifier when the context asks for it.
 */
public class SAMLMessageHandler implements SOAPHandler<SOAPMessageContext> {

    public static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    public static final String SAML_NS = "urn:oasis:names:tc:SAML:2.0:assertion";

    @Override
    public boolean handleMessage(SOAPMessageContext context) {
        // Inbound messages pass through unchanged.
        if (!Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
            return true;
        }
        CNAMContext cnamContext = CNAMContextHolder.currentContext();
        try {
            SOAPEnvelope envelope = context.getMessage().getSOAPPart().getEnvelope();
            // An existing header is reused, so the assertion sits beside any headers other
            // handlers added.
            SOAPElement header = envelope.getHeader() != null ? envelope.getHeader() : envelope.addHeader();
            // A new Security element holding the Assertion is added to each outbound message.
            SOAPElement assertion = header.addChildElement("Security", "wsse", WSSE_NS).addChildElement("Assertion", "saml2", SAML_NS);
            // The underscore keeps the ID a valid XML name, since a UUID may start with a digit.
            assertion.setAttribute("ID", "_" + UUID.randomUUID());
            assertion.setAttribute("Version", "2.0");
            assertion.setAttribute("IssueInstant", DateUtils.INSTANCE.currentXMLDateUTC().toXMLFormat());
            assertion.addChildElement("Issuer", "saml2").addTextNode(CLMSecurityContext.get().getKeyStoreInfo().getNameId());
            // The NameID is the national identifier that initPSParams put into the parameters.
            assertion.addChildElement("Subject", "saml2").addChildElement("NameID", "saml2")
                    .addTextNode(cnamContext.getParameters().get(CNAMParameters.PORTEUR_IDENTIFIANT_NATIONAL));
            if (cnamContext.isReadFacturation()) {
                // The attribute value is the billing identifier followed by its key as one string,
                // with no separator.
                assertion.addChildElement("AttributeStatement", "saml2").addChildElement("Attribute", "saml2")
                        .addAttribute(new QName("Name"), "identifiantFacturation")
                        .addChildElement("AttributeValue", "saml2")
                        .addTextNode(cnamContext.getParameters().get(CNAMParameters.PORTEUR_IDENTIFIANT_FACTURATION)
                                + cnamContext.getParameters().get(CNAMParameters.PORTEUR_IDENTIFIANT_FACTURATION_CLE));
            }
            // saveChanges writes the edited envelope back into the message before it is sent.
            context.getMessage().saveChanges();
        } catch (SOAPException e) {
            // ProtocolException is unchecked, the form a handler may throw to stop the exchange.
            throw new ProtocolException(e);
        }
        return true;
    }

    @Override
    public boolean handleFault(SOAPMessageContext context) {
        // Faults are let through untouched.
        return true;
    }

    @Override
    public void close(MessageContext context) {
    }

    @Override
    public Set<QName> getHeaders() {
        return null;
    }

}
