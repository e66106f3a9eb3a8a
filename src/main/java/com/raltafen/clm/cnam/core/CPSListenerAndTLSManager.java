/*
 * Holds one opened CPS card between calls. init loads the key store and keeps its first key
 * entry's certificate and the PIN; the other methods work on that state and refuse with "Carte CPS
 * non ouverte" when init has not succeeded. createSSLContext turns the key into a client TLS
 * context and records the certificate subject as the security context's name id, and setTLS hands
 * that context to a CXF client. initPSParams copies the holder's identity into the thread's
 * parameters, which check and checkPS then verify.
 */
package com.raltafen.clm.cnam.core;

import com.raltafen.clm.security.CLMSecurityContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;
import javax.xml.ws.BindingProvider;

import org.apache.commons.lang3.StringUtils;
import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;

/**
 * Reads the CPS card, a Java KeyStore whose type, file and PIN are parameters, and gives its key
 * to the TLS connection and its holder's identity to the context.
 */
public class CPSListenerAndTLSManager {

    /**
     * Keywords for two attribute OIDs, so getName writes surname and given name as SURNAME= and
     * GIVENNAME= rather than as dotted OIDs; initPSParams looks up these two keywords.
     */
    private static final Map<String, String> SUBJECT_KEYWORDS = new HashMap<String, String>();

    static {
        SUBJECT_KEYWORDS.put("2.5.4.4", "SURNAME");
        SUBJECT_KEYWORDS.put("2.5.4.42", "GIVENNAME");
    }

    private KeyStore keyStore;
    private X509Certificate certificate;
    /**
     * Kept after init because createSSLContext opens the key with the same PIN as the store.
     */
    private char[] pin;

    /**
     * Opens the card named by the parameters.
     */
    public void init(Map<String, String> parameters) throws CNAMException {
        // Cleared first, so an init that fails leaves the card closed rather than still holding an
        // earlier card.
        keyStore = null;
        certificate = null;
        String file = parameters.get(CNAMParameters.CPS_KEYSTORE_FILE);
        if (StringUtils.isEmpty(file)) {
            throw new CNAMException("Carte CPS non renseignée (" + CNAMParameters.CPS_KEYSTORE_FILE + ")");
        }
        // A missing PIN becomes an empty one.
        pin = StringUtils.defaultString(parameters.get(CNAMParameters.CPS_PIN)).toCharArray();
        try (InputStream in = new FileInputStream(file)) {
            KeyStore store = KeyStore.getInstance(StringUtils.defaultIfEmpty(parameters.get(CNAMParameters.CPS_KEYSTORE_TYPE), "PKCS12"));
            store.load(in, pin);
            // The first key entry in the store's alias order is taken; any later entries are
            // ignored.
            for (String alias : Collections.list(store.aliases())) {
                if (store.isKeyEntry(alias)) {
                    certificate = (X509Certificate) store.getCertificate(alias);
                    keyStore = store;
                    return;
                }
            }
            // This is raised inside the try, but a CNAMException is neither an IOException nor a
            // GeneralSecurityException, so it leaves with its own message.
            throw new CNAMException("La carte CPS ne porte aucune clé");
        } catch (IOException | GeneralSecurityException e) {
            throw new CNAMException("Lecture de la carte CPS impossible : " + e.getMessage(), e);
        }
    }

    /**
     * Puts the holder's identity, read from the certificate subject, into the context.
     */
    public void initPSParams() throws CNAMException {
        Map<String, String> subject = new HashMap<String, String>();
        try {
            String name = openCertificate().getSubjectX500Principal().getName(X500Principal.RFC2253, SUBJECT_KEYWORDS);
            for (Rdn rdn : new LdapName(name).getRdns()) {
                // Types are upper-cased, and a repeated type keeps its last value; for example,
                // the subject CN=X,SURNAME=Y maps CN to X and SURNAME to Y.
                subject.put(rdn.getType().toUpperCase(), String.valueOf(rdn.getValue()));
            }
        } catch (InvalidNameException e) {
            throw new CNAMException("Sujet du certificat CPS illisible : " + e.getMessage(), e);
        }
        Map<String, String> parameters = CNAMContextHolder.currentContext().getParameters();
        // Attributes missing from the subject are stored as null, so a subject without CN makes
        // checkPS refuse the context.
        parameters.put(CNAMParameters.PORTEUR_IDENTIFIANT_NATIONAL, subject.get("CN"));
        parameters.put(CNAMParameters.PORTEUR_NOM_EXERCICE, subject.get("SURNAME"));
        parameters.put(CNAMParameters.PORTEUR_PRENOM_USUEL, subject.get("GIVENNAME"));
    }

    /**
     * A TLS context that authenticates with the card's key; the certificate subject becomes the
     * name id of the security context.
     */
    public SSLContext createSSLContext() throws CNAMException {
        X509Certificate cert = openCertificate();
        try {
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, pin);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null trust managers make the context use the platform's default trust for the
            // server.
            sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
            // CNAMObjectFactory reads this name id as the header's emetteur and SAMLMessageHandler
            // reads it as the Issuer, so both use the subject recorded by the latest call here.
            CLMSecurityContext.get().setKeyStoreInfo(new CLMSecurityContext.KeyStoreInfo(cert.getSubjectX500Principal().getName()));
            return sslContext;
        } catch (GeneralSecurityException e) {
            throw new CNAMException("Contexte TLS impossible : " + e.getMessage(), e);
        }
    }

    public void setTLS(BindingProvider provider, SSLContext sslContext) {
        HTTPConduit conduit = (HTTPConduit) ClientProxy.getClient(provider).getConduit();
        TLSClientParameters tlsClientParameters = new TLSClientParameters();
        // A fresh TLSClientParameters replaces any the conduit held, carrying only the socket
        // factory.
        tlsClientParameters.setSSLSocketFactory(sslContext.getSocketFactory());
        conduit.setTlsClientParameters(tlsClientParameters);
    }

    /**
     * Refuses a card that is not open or whose certificate is out of its dates, and, when asked, a
     * context without billing identifier.
     */
    public void check(boolean facturation) throws CNAMException {
        try {
            openCertificate().checkValidity();
        } catch (CertificateException e) {
            throw new CNAMException("Certificat de la carte CPS hors de sa période de validité", e);
        }
        // The check reads the porteur billing key, not identifiant.facturation itself, so it
        // passes only once that key has been filled.
        if (facturation && StringUtils.isEmpty(
                CNAMContextHolder.currentContext().getParameters().get(CNAMParameters.PORTEUR_IDENTIFIANT_FACTURATION))) {
            throw new CNAMException("Identifiant de facturation absent (" + CNAMParameters.IDENTIFIANT_FACTURATION + ")");
        }
    }

    /**
     * Refuses a context without the card holder's identity.
     */
    public void checkPS() throws CNAMException {
        if (StringUtils.isEmpty(CNAMContextHolder.currentContext().getParameters().get(CNAMParameters.PORTEUR_IDENTIFIANT_NATIONAL))) {
            throw new CNAMException("Identité du porteur de la carte CPS absente");
        }
    }

    private X509Certificate openCertificate() throws CNAMException {
        if (certificate == null) {
            throw new CNAMException("Carte CPS non ouverte");
        }
        return certificate;
    }

}
