package com.raltafen.clm.cnam.core.util;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Conversions between XSD date texts, XML dates and dates.
 */
public enum DateUtils {

    INSTANCE;

    private final DatatypeFactory datatypeFactory;

    DateUtils() {
        try {
            datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * XSD date or dateTime text to an XML date; null for null or text it can't read.
     */
    public XMLGregorianCalendar parseToXMLDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return datatypeFactory.newXMLGregorianCalendar(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public XMLGregorianCalendar currentXMLDateUTC() {
        return datatypeFactory.newXMLGregorianCalendar(new GregorianCalendar(TimeZone.getTimeZone("UTC")));
    }

    /**
     * XSD date or dateTime text to a date, a text without time zone being read in the default
     * one; null for null or text it can't read.
     */
    public Date parseToDate(String text) {
        XMLGregorianCalendar date = parseToXMLDate(text);
        return date == null ? null : date.toGregorianCalendar().getTime();
    }

}
