/*
 * Holds the string keys that name each AAT setting, as public constants added to whatever
 * CNAMParameters already declares. Each value is a dotted path: keys under "contexteLPS." and
 * "contexteBAM." form two context groups, keys under "avisArretTravail." branch into type, cadre,
 * assure, prescripteur and employeur segments, and keys under "aat." cover the server URL, CERFA
 * options, paths, directory and date. The class declares no fields other than these final
 * constants and no methods, so renaming a constant's text changes the key every reader of it sees.
 */
package com.raltafen.clm.aat;

import com.raltafen.clm.cnam.core.CNAMParameters;

/**
 * List of AAT parameters for AAT client communication
 *
 */
public class AATParameters extends CNAMParameters {

    /**
     * Its text begins with "aat.client." and not "avisArretTravail.", so it sits outside the
     * notice tree like the other "aat." keys further down.
     */
    public static final String AAT_SERVER_URL = "aat.client.prefixUrl";

    // contexte params
    public static final String CONTEXTE_LPS_IDAM_VALUE = "contexteLPS.lps.idam.value";
    /**
     * Each contexteLPS key, the one just above included, repeats the "contexteLPS.lps." prefix, so
     * renaming that segment means editing all five constants together.
     */
    public static final String CONTEXTE_LPS_INSTANCE = "contexteLPS.lps.instance";
    public static final String CONTEXTE_LPS_ID = "contexteLPS.lps.id";
    public static final String CONTEXTE_LPS_VERSION = "contexteLPS.lps.version";
    public static final String CONTEXTE_LPS_NOM = "contexteLPS.lps.nom";

    /**
     * The three contexteBAM keys share "contexteBAM.couverture." and differ only by their last
     * segment: codeCentre, grandRegime and organisme.
     */
    public static final String CONTEXTE_BAM_CENTRE = "contexteBAM.couverture.codeCentre";
    public static final String CONTEXTE_BAM_REGIME = "contexteBAM.couverture.grandRegime";
    public static final String CONTEXTE_BAM_ORGANISME = "contexteBAM.couverture.organisme";

    // aat params
    public static final String AAT_TYPE = "avisArretTravail.type";
    public static final String AAT_INFO = "avisArretTravail.info";
    public static final String AAT_CADRE_LIBELLE = "avisArretTravail.cadre.libelle";
    public static final String AAT_CADRE_CODE = "avisArretTravail.cadre.code";

    // assure params
    public static final String AAT_ASSURE_NIR = "avisArretTravail.assure.NIR";
    /**
     * This key's text is the NIR key's text followed by ".cle", so one key is an exact prefix of
     * another.
     */
    public static final String AAT_ASSURE_NIR_CLE = "avisArretTravail.assure.NIR.cle";
    public static final String AAT_ASSURE_QUALITE = "avisArretTravail.assure.qualite";
    public static final String AAT_ASSURE_NOM_FAMILLE = "avisArretTravail.assure.nomFamille";
    public static final String AAT_ASSURE_PRENOM = "avisArretTravail.assure.prenom";
    public static final String AAT_ASSURE_DATE_NAI = "avisArretTravail.assure.dateNai";
    public static final String AAT_ASSURE_ADRESSE_POINT_REMISE = "avisArretTravail.assure.adresse.pointRemise";
    public static final String AAT_ASSURE_ADRESSE_COMPLEMENT= "avisArretTravail.assure.adresse.complement";
    public static final String AAT_ASSURE_ADRESSE_NOM_VOIE = "avisArretTravail.assure.adresse.nomVoie";
    public static final String AAT_ASSURE_ADRESSE_CP = "avisArretTravail.assure.adresse.codePostal";
    public static final String AAT_ASSURE_ADRESSE_LOCALITE = "avisArretTravail.assure.adresse.localite";
    public static final String AAT_ASSURE_TELEPHONE = "avisArretTravail.assure.telephone.numero";

    /**
     * ORGIR is a single key directly under the "assureur." segment of the assure branch.
     */
    public static final String AAT_ASSURE_ASSUREUR_ORGIR = "avisArretTravail.assure.assureur.ORGIR";

    public static final String AAT_ASSURE_ACTIVITE_STATUT  = "avisArretTravail.assure.activite.statut";
    public static final String AAT_ASSURE_ACTIVITE_FIN  = "avisArretTravail.assure.activite.fin";
    public static final String AAT_ASSURE_ACTIVITE_INFO = "avisArretTravail.assure.activite.info";

    /**
     * The arretDeTravail keys all extend "avisArretTravail.assure.arretDeTravail."; dateDeb and
     * dateFin are siblings at its first level.
     */
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_DATE_DEB  = "avisArretTravail.assure.arretDeTravail.dateDeb";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_DATE_FIN  = "avisArretTravail.assure.arretDeTravail.dateFin";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT  = "avisArretTravail.assure.arretDeTravail.circonstance.at";
    /**
     * As with NIR, this key is the circonstance.at key followed by ".date", so "at" is both a key
     * and a prefix.
     */
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT_DATE  = "avisArretTravail.assure.arretDeTravail.circonstance.at.date";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_CU  = "avisArretTravail.assure.arretDeTravail.circonstance.cu";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_PG  = "avisArretTravail.assure.arretDeTravail.circonstance.pg";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_A  = "avisArretTravail.assure.arretDeTravail.maladie.a";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_G  = "avisArretTravail.assure.arretDeTravail.maladie.g";

    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_REPRISE_ACTIVITE_DATE  = "avisArretTravail.assure.arretDeTravail.repriseActivite.date";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_REPRISE_ACTIVITE_MOTIF  = "avisArretTravail.assure.arretDeTravail.repriseActivite.motif";
    /**
     * The three argument keys contain a literal "[0]" in their text, so these constants reach the
     * first argument entry alone; no constant here names a second entry.
     */
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_ARGUMENT_CODE  = "avisArretTravail.assure.arretDeTravail.argument[0].code";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_ARGUMENT_LIBELLE  = "avisArretTravail.assure.arretDeTravail.argument[0].libelle";
    public static final String AAT_ASSURE_ARRET_DE_TRAVAIL_ARGUMENT_INFO  = "avisArretTravail.assure.arretDeTravail.argument[0].info";

    /**
     * Both sortie branches have autorise and date keys; only sortieException adds an
     * "argument[0].info" key.
     */
    public static final String AAT_ASSURE_SORTIE_STANDARD_AUTORISE  = "avisArretTravail.assure.sortieStandard.autorise";
    public static final String AAT_ASSURE_SORTIE_STANDARD_DATE  = "avisArretTravail.assure.sortieStandard.date";

    public static final String AAT_ASSURE_SORTIE_EXCEPTION_AUTORISE  = "avisArretTravail.assure.sortieException.autorise";
    public static final String AAT_ASSURE_SORTIE_EXCEPTION_DATE  = "avisArretTravail.assure.sortieException.date";
    public static final String AAT_ASSURE_SORTIE_EXCEPTION_ARGUMENT_INFO  = "avisArretTravail.assure.sortieException.argument[0].info";

    // prescripteur params
    public static final String AAT_PRESCRIPTEUR_QUALITE = "avisArretTravail.prescripteur.qualite";
    /**
     * The prescripteur keys mirror the assure keys' nomFamille, prenom and qualite segments under
     * a different parent.
     */
    public static final String AAT_PRESCRIPTEUR_NOM_FAMILLE = "avisArretTravail.prescripteur.nomFamille";
    public static final String AAT_PRESCRIPTEUR_PRENOM = "avisArretTravail.prescripteur.prenom";

    // employeur params
    public static final String AAT_EMPLOYEUR_RAISON_SOCIALE = "avisArretTravail.employeur.raisonSociale";
    public static final String AAT_EMPLOYEUR_TELEPHONE = "avisArretTravail.employeur.telephone.numero";
    /**
     * The email key ends in ".numero", the same last segment as the two telephone keys.
     */
    public static final String AAT_EMPLOYEUR_EMAIL = "avisArretTravail.employeur.email.numero";
    public static final String AAT_EMPLOYEUR_ADRESSE = "avisArretTravail.employeur.adresse.ligne";

    // cerfa
    public static final String AAT_CERFA_TYPE = "aat.cerfa.type";
    /**
     * The teletransmission pair shares "aat.cerfa.teletransmission." and differs only in complet
     * versus partiel.
     */
    public static final String AAT_CERFA_IMPRESSION = "aat.cerfa.impression";
    public static final String AAT_CERFA_TELETRANSMISSION_COMPLET = "aat.cerfa.teletransmission.complet";
    public static final String AAT_CERFA_TELETRANSMISSION_PARTIEL = "aat.cerfa.teletransmission.partiel";

    /**
     * Both path keys share "aat.chemin." and differ by their last segment, avis or cerfa.
     */
    public static final String AAT_CHEMIN_AVIS = "aat.chemin.avis";
    public static final String AAT_CHEMIN_CERFA = "aat.chemin.cerfa";

    public static final String AAT_FILES_DIRECTORY = "aat.files.directory";

    public static final String AAT_DATE_CERFA = "aat.date.cerfa";


}
