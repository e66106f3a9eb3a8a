package com.raltafen.clm.aat;

import com.raltafen.clm.aat.model.AATResult;
import com.raltafen.clm.cnam.core.CNAMException;
import com.raltafen.clm.cnam.core.impl.CNAMFactoryImpl;

import java.util.Map;

import org.springframework.context.ApplicationContext;

/**
 * Business class for creating AAT, getting reference data and creating CERFA
 */ 
public interface AATClient {
    /**
     * The usage examples call this once with the parameter map before any other method of the
     * client.
     */
    public void init(Map<String, String> params) throws CNAMException;

    /**
     * Récupérer le référentiel des durées
     *<pre>
     * var aatClient = AATClient.Factory.getInstance();
     * aatClient.init(params);
     * var result = aatClient.getReferentielDurees();
     * </pre>
     * @throws CNAMException
     * @return string
     */
    public String getReferentielDurees() throws CNAMException;

    /**
     * Récupérer le référentiel des motifs
     *<pre>
     * var aatClient = AATClient.Factory.getInstance();
     * aatClient.init(params);
     * var result = aatClient.getReferentielMotifs();
     * </pre>
     * @throws CNAMException
     * @return string
     */
    public String getReferentielMotifs() throws CNAMException;

    /**
     * Création d'un AAT
     *<pre>
     * var aatClient = AATClient.Factory.getInstance();
     * aatClient.init(params);
     * var result = aatClient.creerFluxAAT(params);
     * </pre>
     * @throws CNAMException
     * @return result
     */
    public AATResult creerFluxAAT(Map<String, String> params) throws CNAMException;

    /**
     * Création du Cerfa
     *<pre>
     * var aatClient = AATClient.Factory.getInstance();
     * aatClient.init(params);
     * var result = aatClient.creerCerfa(params);
     * </pre>
     * @throws CNAMException
     * @return result
     */
    public byte[] creerCerfa(Map<String, String> params) throws CNAMException;

    /**
     * Appel du serveur AAT
     * @throws CNAMException
     * @return result
     */
    public String callAat(String xmlInput) throws CNAMException;

    /**
     * This holds a single shared client for the whole class.
     */
    public static class Factory {
        private static AATClient AAT_CLIENT = null;

        /**
         * The first call looks up the Spring bean "aat-client.client" and caches it. Later calls
         * return that same instance without touching the context again. A bean that does not
         * implement AATClient fails here with a ClassCastException.
         */
        public static AATClient getInstance() {
            if (AAT_CLIENT == null) {
                ApplicationContext springContext = CNAMFactoryImpl.getApplicationContext();
                AAT_CLIENT = (AATClient) springContext.getBean("aat-client.client");
            }
            return AAT_CLIENT;
        }
    }

}
