package com.raltafen.clm.cnam.core;

/**
 * Keys of the parameter map that the core classes read.
 */
public class CNAMParameters {

    /**
     * The CPS card is read as a Java KeyStore: its type (PKCS12 when missing), its file and its
     * PIN.
     */
    public static final String CPS_KEYSTORE_TYPE = "cps.keystore.type";
    public static final String CPS_KEYSTORE_FILE = "cps.keystore.file";
    public static final String CPS_PIN = "cps.pin";

    /**
     * The billing identifier, eight characters and a key, split by the client into the two
     * porteur keys below.
     */
    public static final String IDENTIFIANT_FACTURATION = "identifiant.facturation";

    // card holder, filled from the card
    public static final String PORTEUR_IDENTIFIANT_NATIONAL = "porteur.caracteristiquesNationales.identifiantNational.value";
    public static final String PORTEUR_NOM_EXERCICE = "porteur.caracteristiquesNationales.nomExercice";
    public static final String PORTEUR_PRENOM_USUEL = "porteur.prenomUsuel";
    public static final String PORTEUR_IDENTIFIANT_FACTURATION = "porteur.situationExercice.situationFacturation.identifiantFacturation.value";
    public static final String PORTEUR_IDENTIFIANT_FACTURATION_CLE = "porteur.situationExercice.situationFacturation.identifiantFacturation.cle";

}
