package com.sun.xml.internal.messaging.saaj.soap.ver1_2;

/**
 * Stand-in for the JRE-internal SAAJ class that the client names in system properties; current
 * JREs lack it, so it hands on to saaj-impl's class of the same name.
 */
public class SOAPFactory1_2Impl extends com.sun.xml.messaging.saaj.soap.ver1_2.SOAPFactory1_2Impl {
}
