/*
 * Builds the deposit receipt PDF for a work-stoppage notice. The fields of an AccuseDepotAAT are
 * formatted into a map keyed by form field names, written into a PDF template loaded from the
 * classpath, and the filled document is returned as bytes. Dates go through per-thread formatters
 * because SimpleDateFormat is not thread-safe.
 */
package com.raltafen.clm.aat.cerfa;

import com.raltafen.clm.tools.pdf.PdfUtil;

import fr.cnamts.certificatmedical.AccuseDepotAAT;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe permettant de generer un modèle d'accusé de dépôt à partir d'un objet AccuseDepotAAT
 *
 */
public class CreateAccuseDepot {

	private static final ThreadLocal<DateFormat> DF_SHORT = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			return new SimpleDateFormat("dd/MM/yyyy");
		}
	};
	private static final ThreadLocal<DateFormat> DF_LONG = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			return new SimpleDateFormat("dd/MM/yyyy à HH:mm");
		}
	};

	/**
	 * Classpath path of the blank template, resolved through this class's class loader.
	 */
	private static final String ACCUSE_DEPOT_FORM = "models/accuseDepot.pdf";
	public static final String REFERENCE = "reference";
	public static final String CATEGORIE = "categorie";
	public static final String DATE_DEPOT = "dateDepot";
	public static final String DATE_ARRET = "dateArret";
	public static final String NIR = "nir";
	public static final String ASSURE = "assure";
	
	/**
	 * Methode de génération de l'accusé de dépot
	 */
	public static byte[] createAccuseDepot(AccuseDepotAAT accuseDepotAAT) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Renseignement des données de l'accusé de dépôt
		Map<String, String> pdfFields = new HashMap<>();
		pdfFields.put(REFERENCE, accuseDepotAAT.getIdentification());
		pdfFields.put(CATEGORIE, StringUtils.join(new String[] {
				accuseDepotAAT.getCategorie(),
				accuseDepotAAT.getType()
		}, " - "));
		// The deposit date keeps its time of day. It is dereferenced directly, unlike the stoppage
		// dates, so the receipt requires a deposit date.
		pdfFields.put(DATE_DEPOT, DF_LONG.get().format(accuseDepotAAT.getDateDepot().toGregorianCalendar().getTime()));
		// Start and end dates are joined by " - "; a null date from formatDate becomes an empty
		// string in the join.
		pdfFields.put(DATE_ARRET, StringUtils.join(new String[] {
				formatDate(accuseDepotAAT.getDateDebut(), DF_SHORT.get()),
				formatDate(accuseDepotAAT.getDateFin(), DF_SHORT.get())
		}, " - "));
		pdfFields.put(NIR, accuseDepotAAT.getNIR());
		pdfFields.put(ASSURE, StringUtils.join(new String[] {
				accuseDepotAAT.getNomFamille(),
				accuseDepotAAT.getPrenom()
		}, " "));
		// fillForm writes the filled form into baos, whose bytes are returned once it completes.
		PdfUtil.fillForm(CreateAccuseDepot.class.getClassLoader().getResourceAsStream(ACCUSE_DEPOT_FORM), baos, pdfFields);
		return baos.toByteArray();
	}
	
	/**
	 * Converts the XML calendar to a Date after setting the JVM default time zone on it, so the
	 * day shown follows the server's zone; returns null for a null input.
	 */
	private static String formatDate(XMLGregorianCalendar xmlGregorianCalendar, DateFormat df) {
		if (xmlGregorianCalendar != null) {
			// conversion en GregorianCalendar
			GregorianCalendar gregorianCalendar = xmlGregorianCalendar.toGregorianCalendar();
			// On applique la timezone par défaut
			gregorianCalendar.setTimeZone(TimeZone.getDefault());
			return df.format(gregorianCalendar.getTime());
		}
		return null;
	}

}
