/*
 * Translates a flat map of dotted SOAP field paths, describing a work-stoppage notice, into a map
 * keyed by PDF form field names that is ready to fill a CERFA form. The public method soap2pdf
 * reads each source key and copies text values. It splits pipe-separated address parts, turns
 * codes into checkbox values and reformats dates through two per-thread date formatters. It also
 * reads one parameter from the current CNAMContextHolder context, so that context must be set on
 * the calling thread. Apart from the cached formatters, no state is kept between calls.
 */
package com.raltafen.clm.aat.cerfa;

import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.cnam.core.util.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CerfaFields {

	/**
	 * One SimpleDateFormat per thread, because SimpleDateFormat is not thread-safe; it writes
	 * eight digits with no separators: two for the day, two for the month and four for the year.
	 */
	private static final ThreadLocal<DateFormat> SDF = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			return new SimpleDateFormat("ddMMyyyy");
		}
	};
	
	/**
	 * French-locale formatter that spells the month out as a word; it is used only for the
	 * end-of-stoppage date written in letters.
	 */
	private static final ThreadLocal<DateFormat> SDF_LETTRES = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			return new SimpleDateFormat("dd MMMMM yyyy", new Locale("fr", "FR"));
		}
	};
	
	/**
	 * Regex for String.split: the pipe is escaped because an unescaped | is an empty alternation
	 * and would split between every character.
	 */
	private static final String PIPE_SEPARATOR = "\\|";
	private static final String VALEUR_OUI = "O";
	/**
	 * Value of contexteBAM.couverture.grandRegime that sets the RSI field to O.
	 */
	private static final String CODE_REGIME_RSI = "03";
	
	/*-----------------------------CONSTANTES------------------------------------*/
	public static final String ACCIDENT_TIERS_CHECK 			= "ACCIDENT TIERS";
	public static final String ACCIDENT_TIERS_NON 				= "NON";
	public static final String ACCIDENT_TIERS_OUI 				= "OUI";
	public static final String ACTIVITE_CHECK 					= "ACTIVITE";
	public static final String ACTIVITE_INDEPENDANTE 			= "INDEPENDANTE";
	public static final String ACTIVITE_SALARIEE 				= "SALARIEE";
	public static final String ACTIVITE_SANS 					= "SANS";
	public static final String ADRESSE_ASSURE      				= "ADRESSE ASSURE";
	public static final String ADRESSE_EMPLOYEUR   				= "ADRESSE EMPLOYEUR";
	public static final String ADRESSE_EMPLOYEUR2   			= "ADRESSE EMPLOYEUR 2";
	public static final String APPARTEMENT            			= "APPARTEMENT";
	public static final String ARRET_CHECK					   	= "ARRET";
	public static final String ARRET_INITIAL			   		= "initial";
	public static final String ARRET_PROLONGATION		   		= "prolongation";
	public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_AUTRE_CAS = "AUTRE";
	public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK = "AUTRE QUE MEDECIN AYANT PRESCRIT ARRET INITIAL";
	public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_HOSPITALISATION = "HOSPIT";
	public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_REMPLACANT = "REMPLACANT";
	public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_SPECIALISTE = "SPECIALISTE";
	public static final String BATIMENT               			= "BATIMENT";
	public static final String CLE_IMMAT              			= "CLE IMMAT";
	public static final String CODE_ORGANISME         			= "CODE ORGANISME";
	public static final String CODE_POSTAL_ASSURE     			= "CODE POSTAL ASSURE";
	public static final String CODE_RESIDENCE         			= "CODE RESIDENCE";
	public static final String CODIF_MOTIF_MEDICAL    			= "CODIF MOTIF MEDICAL";
	public static final String COMPLEMENT             			= "COMPLEMENT";
	public static final String CURE_THERMALE_CHECK 				= "CURE THERMALE";
	public static final String CURE_THERMALE_NON 				= "NON";
	public static final String CURE_THERMALE_OUI 				= "OUI";
	public static final String DATE_ACCIDENT_TIERS 				= "DATE ACCIDENT TIERS";
	public static final String DATE_CERTIFICAT        			= "DATE CERTIFICAT";
	public static final String DATE_CESSATION_ACTIVITE			= "DATE CESSATION ACTIVITE";
	public static final String DATE_DEPART_REPR_TEMPS_PARTIEL 	= "DATE DEPART REPR TEMPS PARTIEL";
	public static final String DATE_DEPART_SORTIES_AUTORISEES 	= "DATE DEPART SORTIES AUTORISEES";
	public static final String DATE_DEPART_SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES = "DATE DEPART SORTIES AUTORISEES SANS RESTRICT HORAIRES";
	public static final String DATE_FIN_ARRET_EN_LETTRES 		= "DATE FIN ARRET EN LETTRES";
	public static final String DATE_PRESCRIPTION      			= "DATE PRESCRIPTION";
	public static final String ELEMENTS_D_ORDRE_MEDICAL 		= "ELEMENTS D'ORDRE MEDICAL";
	public static final String EMAIL_EMPLOYEUR 					= "EMAIL EMPLOYEUR";
	public static final String EMPLOYEUR   						= "EMPLOYEUR";
	public static final String ESCALIER               			= "ESCALIER";
	public static final String ETAGE                  			= "ETAGE";
	public static final String ETAT_PATHO_GROSSESSE_CHECK 		= "ETAT PATHO GROSSESSE";
	public static final String ETAT_PATHO_GROSSESSE_NON 		= "NON";
	public static final String ETAT_PATHO_GROSSESSE_OUI 		= "OUI";
	public static final String IDENTIFICATION_PRATICIEN 		= "IDENTIFICATION PRATICIEN";
	public static final String MOTIF_EXCEPTION_DE_SORTIE      	= "MOTIF EXCEPTION DE SORTIE";
	public static final String MOTIF_PRESCR_PAR_AUTRE_QUE_MEDECIN_AYT_PRESCR_ARR_INITIAL = "MOTIF PRESCR PAR AUTRE QUE MEDECIN AYT PRESCR ARR INITIAL";
	public static final String MOTIF_REPRISE_A_TEMPS_PARTIEL  	= "MOTIF REPRISE A TEMPS PARTIEL";
	public static final String NOM_ASSURE                     	= "NOM ASSURE";
	public static final String NOM_ET_PRENOM_ASSURE				= "NOM ET PRENOM ASSURE";
	/**
	 * The key holds a non-ASCII character, so the source file encoding matters for it to match the
	 * form field name.
	 */
	public static final String NUM_IMMAT              			= "N° IMMAT";
	public static final String PENSIONNE_GUERRE_CHECK 			= "PENSIONNE GUERRE";
	public static final String PENSIONNE_GUERRE_NON 			= "NON";
	public static final String PENSIONNE_GUERRE_OUI 			= "OUI";
	public static final String PRECISION_SITUATION 				= "PRECISION SITUATION";	
	public static final String PRENOM_ASSURE          			= "PRENOM ASSURE";
	public static final String RAPPORT_ALD_CHECK 				= "RAPPORT ALD";
	public static final String RAPPORT_ALD_NON 					= "NON";
	public static final String RAPPORT_ALD_OUI 					= "OUI";
	public static final String REPRISE_TEMPS_PARTIEL_CHECK 		= "REPRISE TEMPS PARTIEL";
	/**
	 * Unlike the other yes values this one is mixed case, so the form field receives exactly Oui.
	 */
	public static final String REPRISE_TEMPS_PARTIEL_OUI 		= "Oui";
	public static final String SORTIES_AUTORISEES_CHECK 		= "SORTIES AUTORISEES";
	public static final String SORTIES_AUTORISEES_NON 			= "NON";
	public static final String SORTIES_AUTORISEES_OUI 			= "OUI";
	public static final String SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_CHECK = "SORTIES AUTORISEES SANS RESTRICT HORAIRES";
	public static final String SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_NON = "NON";
	public static final String SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_OUI = "OUI";
	public static final String TELEPHONE_ASSURE       			= "TELEPHONE ASSURE";
	public static final String TELEPHONE_EMPLOYEUR    			= "TELEPHONE EMPLOYEUR";
	public static final String VILLE_ASSURE           			= "VILLE ASSURE";
	public static final String RSI               				= "RSI";
	
	/**
	 * Enum définissant les différentes situations possibles pour un assuré qui cesse son activité
	 *
	 */
	private enum SESituation {
		/**
		 * Constant names are the codes expected in avisArretTravail.assure.activite.info; valueOf
		 * matches them case-sensitively, and the label is what goes into PRECISION_SITUATION.
		 */
		CH("Chômage indemnisé"),
		LC("Licenciement"),
		DM("Démission"),
		CSS("Congé sans solde"),
		CSA("Congé sabbatique"),
		AUT("Autre");
		
		private String label;
		
		SESituation(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}
	}
	
	/**
	 * Builds a new map on each call, and most copies are unconditional, so a key missing from
	 * soapFields usually gives a null value rather than an absent key. Most checkbox groups always
	 * get a value and default to NON. The prescriber group and partial resumption are left out
	 * when no case matches.
	 */
	public static Map<String, String> soap2pdf(Map<String, String> soapFields) {
		Map<String, String> pdfFields = new HashMap<>();
		//Si le type de certificat est egal à i (AAT initial), on coche le checkbox du formulaire
		if ("i".equalsIgnoreCase(soapFields.get("avisArretTravail.type"))) {
			pdfFields.put(ARRET_CHECK, ARRET_INITIAL);
		}
		else {
			// Any other type, including a missing one, is treated as a prolongation.
			pdfFields.put(ARRET_CHECK, ARRET_PROLONGATION);
		}
		pdfFields.put(NUM_IMMAT, soapFields.get("avisArretTravail.assure.NIR"));
		pdfFields.put(CLE_IMMAT, soapFields.get("avisArretTravail.assure.NIR.cle"));
		pdfFields.put(NOM_ASSURE, soapFields.get("avisArretTravail.assure.nomFamille"));
		pdfFields.put(PRENOM_ASSURE, soapFields.get("avisArretTravail.assure.prenom"));
		pdfFields.put(CODE_ORGANISME, soapFields.get("avisArretTravail.assure.assureur.ORGIR"));
		pdfFields.put(ADRESSE_ASSURE, soapFields.get("avisArretTravail.assure.adresse.nomVoie"));
		pdfFields.put(CODE_POSTAL_ASSURE, soapFields.get("avisArretTravail.assure.adresse.codePostal"));
		pdfFields.put(VILLE_ASSURE, soapFields.get("avisArretTravail.assure.adresse.localite"));
		pdfFields.put(TELEPHONE_ASSURE, soapFields.get("avisArretTravail.assure.telephone.numero"));
		
		String complement = soapFields.get("avisArretTravail.assure.adresse.complement");
		if (complement != null) {
			// The complement is split as bâtiment|code résidence; for example A|R12 gives BATIMENT
			// A and CODE_RESIDENCE R12. Parts beyond two are ignored, and split drops trailing
			// empty strings, so A| sets only BATIMENT.
			String[] complements = complement.split(PIPE_SEPARATOR);
			if (complements.length >= 1) {
				pdfFields.put(BATIMENT, complements[0]);
			}
			if (complements.length >= 2) {
				pdfFields.put(CODE_RESIDENCE, complements[1]);
			}
		}
		
		String pointRemise = soapFields.get("avisArretTravail.assure.adresse.pointRemise");
		if (pointRemise != null) {
			// pointRemise carries escalier|étage|appartement in that order; when trailing parts
			// are missing, their fields are simply not set.
			String[] pointRemises = pointRemise.split(PIPE_SEPARATOR);
			if (pointRemises.length >= 1) {
				pdfFields.put(ESCALIER, pointRemises[0]);
			}
			if (pointRemises.length >= 2) {
				pdfFields.put(ETAGE, pointRemises[1]);
			}
			if (pointRemises.length >= 3) {
				pdfFields.put(APPARTEMENT, pointRemises[2]);
			}
		}

		String activite = soapFields.get("avisArretTravail.assure.activite.statut");
		// Status codes are compared ignoring case; an unknown or missing status sets no activity
		// checkbox.
		if ("sa".equalsIgnoreCase(activite)) {
			pdfFields.put(ACTIVITE_CHECK, ACTIVITE_SALARIEE);
		}
		else if ("pi".equalsIgnoreCase(activite)) {
			pdfFields.put(ACTIVITE_CHECK, ACTIVITE_INDEPENDANTE);
		}
		else if ("se".equalsIgnoreCase(activite)) {
			pdfFields.put(ACTIVITE_CHECK, ACTIVITE_SANS);
			// Only the no-activity case fills the cessation date and the situation label.
			pdfFields.put(DATE_CESSATION_ACTIVITE, xmlDateToCerfaDate(soapFields.get("avisArretTravail.assure.activite.fin")));
			String precisionSituation = soapFields.get("avisArretTravail.assure.activite.info");
			try {
				// A missing info value makes valueOf throw NullPointerException, which the same
				// catch swallows, so PRECISION_SITUATION stays unset in that case too.
				SESituation situation = SESituation.valueOf(precisionSituation);
				pdfFields.put(PRECISION_SITUATION, situation.getLabel());				
			}
			catch (Exception e) {
				// Il se peut que la valeur de precisionSituation ne corresponde à aucune constante de l'Enum SESituation
				// Attention : si la méthode valueOf() ne trouve pas de correspondance, 
				// elle lève une exception de type java.lang.IllegalArgumentException
			}
		}

		// These three circumstance flags use equals, so only an uppercase O counts as yes, whereas
		// the maladie flags below ignore case.
		if (VALEUR_OUI.equals(soapFields.get("avisArretTravail.assure.arretDeTravail.circonstance.at"))) {
			pdfFields.put(ACCIDENT_TIERS_CHECK, ACCIDENT_TIERS_OUI);
			// The accident date is copied only when the flag is set; a date that cannot be parsed
			// gives a null value.
			pdfFields.put(DATE_ACCIDENT_TIERS,
					xmlDateToCerfaDate(soapFields.get("avisArretTravail.assure.arretDeTravail.circonstance.at.date")));
		}
		else {
			pdfFields.put(ACCIDENT_TIERS_CHECK, ACCIDENT_TIERS_NON);
		}
		
		if (VALEUR_OUI.equals(soapFields.get("avisArretTravail.assure.arretDeTravail.circonstance.cu"))) {
			pdfFields.put(CURE_THERMALE_CHECK, CURE_THERMALE_OUI);
		}
		else {
			pdfFields.put(CURE_THERMALE_CHECK, CURE_THERMALE_NON);
		}
		
		if (VALEUR_OUI.equals(soapFields.get("avisArretTravail.assure.arretDeTravail.circonstance.pg"))) {
			pdfFields.put(PENSIONNE_GUERRE_CHECK, PENSIONNE_GUERRE_OUI);
			
		}
		else {
			pdfFields.put(PENSIONNE_GUERRE_CHECK, PENSIONNE_GUERRE_NON);
		}

		String prescripteurQualite = soapFields.get("avisArretTravail.prescripteur.qualite");
		String cadreCode = soapFields.get("avisArretTravail.cadre.code");
		String cadreLibelle = soapFields.get("avisArretTravail.cadre.libelle");
		// First match wins: a prescriber quality of MS, MH or MR takes precedence over cadre code
		// 8. When none of them applies, the field is left out of the map.
		if ("MS".equalsIgnoreCase(prescripteurQualite)) {
			pdfFields.put(AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK, AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_SPECIALISTE);
		}
		else if ("MH".equalsIgnoreCase(prescripteurQualite)) {
			pdfFields.put(AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK, AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_HOSPITALISATION);
		}
		else if ("MR".equalsIgnoreCase(prescripteurQualite)) {
			pdfFields.put(AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK, AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_REMPLACANT);
		}
		else if ("8".equals(cadreCode)) {
			pdfFields.put(AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK, AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_AUTRE_CAS);
			// Only in the cadre 8 case is the free-text cadre label written as the reason.
			pdfFields.put(MOTIF_PRESCR_PAR_AUTRE_QUE_MEDECIN_AYT_PRESCR_ARR_INITIAL, cadreLibelle);
		}
		
		pdfFields.put(EMPLOYEUR, soapFields.get("avisArretTravail.employeur.raisonSociale"));
		String adresseEmployeur = soapFields.get("avisArretTravail.employeur.adresse.ligne");
		// The employer address is cut into two form lines: the first 90 characters, then the rest.
		// For example, a 120-character address gives 90 then 30; a shorter one gives an empty
		// second line; null gives null for both.
		pdfFields.put(ADRESSE_EMPLOYEUR, StringUtils.left(adresseEmployeur, 90));
		pdfFields.put(ADRESSE_EMPLOYEUR2, StringUtils.substring(adresseEmployeur, 90));
		pdfFields.put(TELEPHONE_EMPLOYEUR, soapFields.get("avisArretTravail.employeur.telephone.numero"));
		pdfFields.put(EMAIL_EMPLOYEUR, soapFields.get("avisArretTravail.employeur.email.numero"));
		// StringUtils.join renders null elements as empty strings, so a missing first name yields
		// the family name followed by a trailing space.
		pdfFields.put(NOM_ET_PRENOM_ASSURE, StringUtils.join(Arrays.asList(
				soapFields.get("avisArretTravail.assure.nomFamille"),
				soapFields.get("avisArretTravail.assure.prenom")
				), " "));		

		// The null check covers a missing or unreadable end date, in which case the written-out
		// date field is left out.
		final Date dateFin = DateUtils.INSTANCE.parseToDate(soapFields.get("avisArretTravail.assure.arretDeTravail.dateFin"));
		if (dateFin != null) {
			pdfFields.put(DATE_FIN_ARRET_EN_LETTRES, SDF_LETTRES.get().format(dateFin));
		}

		// Compared ignoring case, unlike the circumstance and exit flags.
		if (VALEUR_OUI.equalsIgnoreCase(soapFields.get("avisArretTravail.assure.arretDeTravail.maladie.a"))) {
			pdfFields.put(RAPPORT_ALD_CHECK, RAPPORT_ALD_OUI);
		}
		else {
			pdfFields.put(RAPPORT_ALD_CHECK, RAPPORT_ALD_NON);
		}
		
		if (VALEUR_OUI.equalsIgnoreCase(soapFields.get("avisArretTravail.assure.arretDeTravail.maladie.g"))) {
			pdfFields.put(ETAT_PATHO_GROSSESSE_CHECK, ETAT_PATHO_GROSSESSE_OUI);
		}
		else {
			pdfFields.put(ETAT_PATHO_GROSSESSE_CHECK, ETAT_PATHO_GROSSESSE_NON);
		}
		
		if (VALEUR_OUI.equals(soapFields.get("avisArretTravail.assure.sortieStandard.autorise"))) {
			pdfFields.put(SORTIES_AUTORISEES_CHECK, SORTIES_AUTORISEES_OUI);
			// The exit date is reformatted to the compact day-month-year form through
			// xmlDateToCerfaDate.
			pdfFields.put(DATE_DEPART_SORTIES_AUTORISEES, xmlDateToCerfaDate(soapFields.get("avisArretTravail.assure.sortieStandard.date")));
		}
		else {
			pdfFields.put(SORTIES_AUTORISEES_CHECK, SORTIES_AUTORISEES_NON);
		}
		
		if (VALEUR_OUI.equals(soapFields.get("avisArretTravail.assure.sortieException.autorise"))) {
			pdfFields.put(SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_CHECK, SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_OUI);
			pdfFields.put(DATE_DEPART_SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES, xmlDateToCerfaDate(soapFields.get("avisArretTravail.assure.sortieException.date")));
			// Only the first argument's info is used as the exception reason.
			pdfFields.put(MOTIF_EXCEPTION_DE_SORTIE, soapFields.get("avisArretTravail.assure.sortieException.argument[0].info")); 
		}
		else {
			pdfFields.put(SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_CHECK, SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_NON);
		}
		
		String dateRepriseTempsPartiel = soapFields.get("avisArretTravail.assure.arretDeTravail.repriseActivite.date");
		// Partial resumption is inferred from a non-empty date rather than from a flag; with no
		// date, neither the checkbox nor its two fields are set.
		if (StringUtils.isNotEmpty(dateRepriseTempsPartiel)) {
			pdfFields.put(REPRISE_TEMPS_PARTIEL_CHECK, REPRISE_TEMPS_PARTIEL_OUI);
			pdfFields.put(DATE_DEPART_REPR_TEMPS_PARTIEL, xmlDateToCerfaDate(dateRepriseTempsPartiel));
			pdfFields.put(MOTIF_REPRISE_A_TEMPS_PARTIEL, soapFields.get("avisArretTravail.assure.arretDeTravail.repriseActivite.motif"));
		}
		
		// Date du certificat : celle fournie dans "aat.date.cerfa" si présente et lisible, sinon la date du jour
		if (soapFields.containsKey("aat.date.cerfa")) {

			final Date dateCertificat = DateUtils.INSTANCE.parseToDate(soapFields.get("aat.date.cerfa"));
			pdfFields.put(DATE_CERTIFICAT, SDF.get().format(dateCertificat != null ? dateCertificat : new Date()));
		}
		else {
			pdfFields.put(DATE_CERTIFICAT, SDF.get().format(new Date()));	
		}
		// substring from index 1 drops the first character of the national identifier. A null
		// parameter stays null, and a one-character value becomes empty. CNAMContextHolder must
		// hold a context for this thread.
		String idPs = StringUtils.substring( 
				CNAMContextHolder.currentContext().getParameters().get("porteur.caracteristiquesNationales.identifiantNational.value"), 1);
		// Prescriber first name, family name and the trimmed identifier, separated by spaces; null
		// parts become empty strings, which can leave double or trailing spaces.
		pdfFields.put(IDENTIFICATION_PRATICIEN, StringUtils.join(new String[] {
				soapFields.get("avisArretTravail.prescripteur.prenom"),
				soapFields.get("avisArretTravail.prescripteur.nomFamille"),
				idPs
		}, " "));
		// Only the first argument entry supplies the medical elements and the complement.
		pdfFields.put(ELEMENTS_D_ORDRE_MEDICAL, soapFields.get("avisArretTravail.assure.arretDeTravail.argument[0].libelle"));
		pdfFields.put(COMPLEMENT, soapFields.get("avisArretTravail.assure.arretDeTravail.argument[0].info"));

		// RSI is O when the coverage regime code is 03 and N otherwise, including when the key is
		// missing.
		if (CODE_REGIME_RSI.equals(soapFields.get("contexteBAM.couverture.grandRegime"))) {
			pdfFields.put(RSI, "O");
		}
		else {
			pdfFields.put(RSI, "N");
		}

		return pdfFields;
	}
	
	/**
	 * XSD dateTime to CERFA format 'ddMMyyyy'
	 */
	private static String xmlDateToCerfaDate(String value) {
		// Returns null when the value is missing or cannot be parsed, so the caller writes null
		// into that field; formatting uses the JVM default time zone.
		final Date date = DateUtils.INSTANCE.parseToDate(value);
		return date != null ? SDF.get().format(date) : null;
	}

}
