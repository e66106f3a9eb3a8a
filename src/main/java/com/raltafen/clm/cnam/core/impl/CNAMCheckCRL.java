/*
 * Opens a connection to the server with the given TLS context. It then walks every certificate the
 * server presented, checking its dates and looking it up in each CRL named by its distribution
 * points extension. CRLs are downloaded again on each call, and the connection is closed whatever
 * the outcome.
 */
package com.raltafen.clm.cnam.core.impl;

import com.raltafen.clm.cnam.core.CNAMException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks the certificates of an https server against their certificate revocation lists.
 */
public final class CNAMCheckCRL {

    /**
     * OID of the CRL distribution points extension; 0x86 below is the tag of a URI in an ASN.1
     * GeneralName.
     */
    private static final String CRL_DISTRIBUTION_POINTS = "2.5.29.31";
    private static final byte URI_GENERAL_NAME = (byte) 0x86;

    private CNAMCheckCRL() {
    }

    /**
     * Refuses a server certificate that is out of its dates or revoked by one of its CRLs; plain
     * http has no certificate to check.
     */
    public static void checkServerCertificate(SSLContext sslContext, String url) throws CNAMException {
        if (!StringUtils.startsWithIgnoreCase(url, "https:")) {
            return;
        }
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.connect();
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                for (Certificate serverCertificate : connection.getServerCertificates()) {
                    X509Certificate certificate = (X509Certificate) serverCertificate;
                    // A date failure raises a certificate exception, which is caught below as a
                    // GeneralSecurityException and wrapped.
                    certificate.checkValidity();
                    for (String crlUrl : crlUrls(certificate)) {
                        try (InputStream in = new URL(crlUrl).openStream()) {
                            if (((X509CRL) certificateFactory.generateCRL(in)).isRevoked(certificate)) {
                                // Not caught by the multi-catch below, so the revocation message
                                // reaches the caller as it is.
                                throw new CNAMException("Certificat du serveur révoqué : " + certificate.getSubjectX500Principal());
                            }
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new CNAMException("Certificat du serveur invalide : " + e.getMessage(), e);
        }
    }

    /**
     * The URIs of the certificate's CRL distribution points: each URI general name (tag 0x86) of
     * the extension, with a short length.
     */
    private static List<String> crlUrls(X509Certificate certificate) {
        List<String> urls = new ArrayList<String>();
        byte[] extension = certificate.getExtensionValue(CRL_DISTRIBUTION_POINTS);
        for (int i = 0; extension != null && i + 1 < extension.length; i++) {
            // Java bytes are signed, so a length byte of 0x80 or more reads as negative and is
            // skipped.
            int length = extension[i + 1];
            // For example, 0x86 0x05 followed by the five bytes of http: gives the string http:,
            // as long as those five bytes fit inside the array.
            if (extension[i] == URI_GENERAL_NAME && length > 0 && i + 2 + length <= extension.length) {
                urls.add(new String(extension, i + 2, length, StandardCharsets.US_ASCII));
                // With the loop's own increment, this moves i past the string, 2 + length bytes in
                // all.
                i += 1 + length;
            }
        }
        return urls;
    }

}
