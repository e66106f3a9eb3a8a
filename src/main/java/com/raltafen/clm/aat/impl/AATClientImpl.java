/*
 * Sends work-stoppage notices to a SOAP service through a CXF JAX-WS proxy, keeps two local
 * reference files up to date, and produces cerfa documents from a flat map of dotted string keys.
 * init normalises the parameters, resets the shared CNAMContextHolder context and builds the proxy
 * and referentielFiles once; the other calls rely on them, so init must run first. creerFluxAAT
 * and creerCerfa merge their parameters into that same context, derive computed keys with
 * completeContextParams, and let BeanConverter map the dotted keys onto request beans. callAat is
 * an XML entry point: it unmarshals an AATRequest, handles only one of its three maps, and returns
 * either a marshalled AATResponse or a CNAMError string.
 */
package com.raltafen.clm.aat.impl;

import com.raltafen.clm.aat.AATClient;
import com.raltafen.clm.aat.AATException;
import com.raltafen.clm.aat.cerfa.CreateAccuseDepot;
import com.raltafen.clm.aat.cerfa.CreateCerfa;
import com.raltafen.clm.aat.model.AATRequest;
import com.raltafen.clm.aat.model.AATResponse;
import com.raltafen.clm.aat.model.AATResult;
import com.raltafen.clm.beans.BeanConverter;
import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.cnam.core.CNAMError;
import com.raltafen.clm.cnam.core.CNAMException;
import com.raltafen.clm.cnam.core.CNAMObjectFactory;
import com.raltafen.clm.cnam.core.CPSListenerAndTLSManager;
import com.raltafen.clm.cnam.core.ErrorHelper;
import com.raltafen.clm.cnam.core.impl.CNAMCheckCRL;
import com.raltafen.clm.cnam.core.impl.ErrorHandler;
import com.raltafen.clm.cnam.core.impl.SAMLMessageHandler;
import com.raltafen.clm.cnam.core.impl.TLSActions;
import com.raltafen.clm.cnam.core.util.DateUtils;
import com.raltafen.clm.security.CLMSecurityContext;
import com.raltafen.clm.tools.pdf.PdfUtil;

import fr.cnamts.certificatmedical.AATService;
import fr.cnamts.certificatmedical.AccuseDepotAAT;
import fr.cnamts.certificatmedical.AvisArretTravail;
import fr.cnamts.certificatmedical.CreerFluxAATRequest;
import fr.cnamts.certificatmedical.CreerFluxAATResponse;
import fr.cnamts.certificatmedical.Erreur;
import fr.cnamts.certificatmedical.GetDureesIndicativesRequest;
import fr.cnamts.certificatmedical.GetDureesIndicativesResponse;
import fr.cnamts.certificatmedical.GetListeMotifsRequest;
import fr.cnamts.certificatmedical.GetListeMotifsResponse;
import fr.cnamts.certificatmedical.GetVersionsReferentielRequest;
import fr.cnamts.certificatmedical.VersionsReferentiel;

import java.beans.PropertyEditorSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.annotation.Resource;
import javax.net.ssl.SSLContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.ws.addressing.MAPAggregator;
import org.apache.cxf.ws.addressing.soap.MAPCodec;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;

import siram.bam.ctxbam.ContexteBAM;

public class AATClientImpl implements AATClient {

	/**
	 * Compared with the first character of the national identifier in completeContextParams; when
	 * it matches, the remaining characters become the ADELI number, and any other first character
	 * makes them the RPPS number.
	 */
	private static final String ADELI_TYPE = "0";

	/**
	 * Exactly nine digits; an ADELI candidate that fails this pattern is not written at all.
	 */
	private static final String ADELI_PATTERN = "[0-9]{9}";

	private static final String VALEUR_SANS_EMPLOI = "SE";

	private static final String VALEUR_OUI = "O";

	/**
	 * Start of the identification string built in completeContextParams; the three coverage codes,
	 * a dash and a DF_NOM_FICHIER timestamp follow it.
	 */
	private static final String REFERENCE_PREFIX = "AAT-AS-";

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance; this pattern
	 * gives two-digit year, month and day, then hours, minutes and seconds, then milliseconds.
	 */
	private static final ThreadLocal<DateFormat> DF_NOM_FICHIER = new ThreadLocal<DateFormat>() {
		protected DateFormat initialValue() {
			return new SimpleDateFormat("yyMMdd-HHmmss-SSS");
		}
	};

	/**
	 * Used to format the start and end dates copied into AATResult.
	 */
	private static final ThreadLocal<DateFormat> DF_YYYYMMDD = new ThreadLocal<DateFormat>() {
		protected DateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	/**
	 * Used to format the deposit date in AATResult; it keeps the time to the second.
	 */
	private static final ThreadLocal<DateFormat> DF_YYYYMMDDHHMMSS = new ThreadLocal<DateFormat>() {
		protected DateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd-HHmmss");
		}
	};

	/**
	 * Filter code sent with every motifs list request.
	 */
	private static final int LISTE_MOTIFS_CODE_FILTRE = 1;

	/**
	 * Context key where completeContextParams stores the generated identification.
	 */
	private static final String AAT_IDENTIFICATION = "avisArretTravail.identification";

	private static final Logger LOGGER = Logger.getLogger(AATClientImpl.class);

	/**
	 * soap client
	 */
	private AATService aatService;

	/**
	 * ssl manager
	 */
	@Resource(name = "cnam-core.cpsTlsManager")
	private CPSListenerAndTLSManager cpsListenerAndTLSManager;

	/**
	 * metadata converter
	 */
	private BeanConverter beanConverter = new BeanConverter();

	/**
	 * files helper
	 */
	private AATReferentielFiles referentielFiles;

	/**
	 * Indexed paths that BeanConverter resolves into list elements: index 0 carries the AT
	 * qualifier, index 1 CU and index 2 PG. completeContextParams fills them from the flat keys
	 * the caller supplies.
	 */
	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT_Q = "avisArretTravail.assure.arretDeTravail.circonstance[0].nature.Q";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT_VALUE = "avisArretTravail.assure.arretDeTravail.circonstance[0].nature.value";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT_DATE = "avisArretTravail.assure.arretDeTravail.circonstance[0].date";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_CU_Q = "avisArretTravail.assure.arretDeTravail.circonstance[1].nature.Q";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_CU_VALUE = "avisArretTravail.assure.arretDeTravail.circonstance[1].nature.value";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_PG_VALUE = "avisArretTravail.assure.arretDeTravail.circonstance[2].nature.value";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_PG_Q = "avisArretTravail.assure.arretDeTravail.circonstance[2].nature.Q";

	/**
	 * Index 0 of the maladie list carries qualifier A and index 1 carries G.
	 */
	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_0_Q = "avisArretTravail.assure.arretDeTravail.maladie[0].classe.Q";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_0_VALUE = "avisArretTravail.assure.arretDeTravail.maladie[0].classe.value";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_1_Q = "avisArretTravail.assure.arretDeTravail.maladie[1].classe.Q";

	private static final String AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_1_VALUE = "avisArretTravail.assure.arretDeTravail.maladie[1].classe.value";

	/**
	 * Only one of the ADELI and RPPS keys is set for a given identifier, and only when
	 * completeContextParams can derive it.
	 */
	private static final String AAT_PRESCRIPTEUR_ADELI = "avisArretTravail.prescripteur.ADELI";

	private static final String AAT_PRESCRIPTEUR_RPPS = "avisArretTravail.prescripteur.RPPS";

	private static final String AAT_PRESCRIPTEUR_PSAM = "avisArretTravail.prescripteur.PSAM";

	/**
	 * The field initialiser already builds a BeanConverter; it is replaced here so that the policy
	 * and both custom editors apply before any mapping.
	 */
	public AATClientImpl() throws AATException {
		beanConverter = new BeanConverter();
		beanConverter.setPolicy(BeanConverter.Policy.COOL);
		// XMLGregorianCalendar : conversion via DateUtils
		beanConverter.registerCustomEditor(XMLGregorianCalendar.class, new PropertyEditorSupport() {
			@Override
			public void setAsText(String s) {
				// Text dates are parsed by DateUtils, and toXMLFormat turns them back into text.
				setValue(DateUtils.INSTANCE.parseToXMLDate(s));
			}

			@Override
			public String getAsText() {
				XMLGregorianCalendar date = (XMLGregorianCalendar) getValue();
				return date.toXMLFormat();
			}
		});
		// BigDecimal : uniquement des chiffres
		beanConverter.registerCustomEditor(BigDecimal.class, new PropertyEditorSupport() {
			@Override
			public void setAsText(String s) {
				// Only whole numbers are accepted: "12" becomes 12, while "12.5" or "" makes
				// Long.parseLong throw NumberFormatException.
				setValue(BigDecimal.valueOf(Long.parseLong(s)));
			}

			@Override
			public String getAsText() {
				BigDecimal value = (BigDecimal) getValue();
				return value.toPlainString();
			}
		});
	}

	/**
	 * The caller's map is modified in place (split and padded keys are added), then copied into a
	 * freshly cleared context before the TLS manager is set up.
	 */
	public void init(final Map<String, String> parameters) throws CNAMException, AATException {

		LOGGER.info("init parameters : " + parameters);

		// split identifiant facturation into value + cle
		if (parameters.containsKey("identifiant.facturation")) {
			// StringUtils.left and right split the value; for "123456789" the value part is
			// "12345678" and the key is "9". A shorter input such as "1234" gives "1234" and "4",
			// so the last character appears in both.
			String identifiantFacturation = parameters.get("identifiant.facturation");
			parameters.put("porteur.situationExercice.situationFacturation.identifiantFacturation.value",
					StringUtils.left(identifiantFacturation, 8));
			parameters
					.put("porteur.situationExercice.situationFacturation.identifiantFacturation.cle",
							StringUtils.right(identifiantFacturation, 1));
		}

		// fix assure.qualite => "0x"
		if (parameters.containsKey("avisArretTravail.assure.qualite")) {
			String val = parameters.get("avisArretTravail.assure.qualite");
			// A one-character qualite gets a leading zero, so "1" becomes "01"; values of any
			// other length are kept as they are.
			if (val != null && val.length() == 1) {
				val = "0".concat(val);
				parameters.put("avisArretTravail.assure.qualite", val);
			}
		}

		// init context
		CNAMContextHolder.currentContext().clear();
		CNAMContextHolder.currentContext().getParameters().putAll(parameters);

		cpsListenerAndTLSManager.init(parameters);
		cpsListenerAndTLSManager.initPSParams();

		SSLContext sslContext = cpsListenerAndTLSManager.createSSLContext();

		// The files directory is read only on the first init; a later init with another
		// aat.files.directory keeps the first helper.
		if (referentielFiles == null) {
			referentielFiles = new AATReferentielFiles(parameters.get("aat.files.directory"));
		}

		// The proxy is built only once per instance, so the prefix URL, handlers and TLS setup
		// from the first successful init stay in force for later calls.
		if (aatService == null) {

			if (parameters.get("aat.client.prefixUrl") == null) {
				// Without a service URL, AAT_CLIENT_000 is raised before any proxy exists, and
				// aatService stays null.
				throw new AATException("AAT_CLIENT_000", new String[0]);
			}

			JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
			// Selects the SOAP 1.2 binding for the generated proxy.
			factory.setBindingId("http://schemas.xmlsoap.org/wsdl/soap12/");
			factory.setServiceClass(AATService.class);
			factory.setAddress(parameters.get("aat.client.prefixUrl"));

			aatService = (AATService) factory.create();

			BindingProvider provider = (BindingProvider) aatService;
			// Turns on WS-Addressing for requests, working with the MAPAggregator and MAPCodec
			// interceptors added below; schema validation is switched off.
			provider.getRequestContext().put("org.apache.cxf.ws.addressing.using", Boolean.TRUE);
			provider.getRequestContext().put("schema-validation-enabled", Boolean.FALSE);

			// register SOAP handler
			SAMLMessageHandler handler = new SAMLMessageHandler();
			// setHandlerChain replaces the chain, so the SAML handler is the only JAX-WS handler
			// on this binding.
			provider.getBinding().setHandlerChain(Collections.singletonList(handler));

			// register CXF interceptors
			final Client cxfClient = ClientProxy.getClient(aatService);
			cxfClient.getOutInterceptors().add(new MAPAggregator());
			cxfClient.getOutInterceptors().add(new MAPCodec());
			// ErrorHandler sits on the inbound chain, where it sees responses and faults before
			// the proxy returns.
			cxfClient.getInInterceptors().add(new ErrorHandler());
			cxfClient.getEndpoint().getEndpointInfo().getService()
					.setProperty("soap.force.doclit.bare", true);

			// SOAP namespaces mapping
			HashMap<String, String> hmap = new HashMap<String, String>();
			// Fixed prefixes for the envelope namespaces, placed in the request context under
			// soap.env.ns.map.
			hmap.put("ctxlps", "urn:siram:lps:ctxlps");
			hmap.put("ctxbam", "urn:siram:bam:ctxbam");
			hmap.put("cer", "http://www.cnamts.fr/CertificatMedical");
			provider.getRequestContext().put("soap.env.ns.map", hmap);

			// set the SSLContext
			cpsListenerAndTLSManager.setTLS(provider, sslContext);

			// Contrôle de Liste de Révocation CRL
			CNAMCheckCRL.checkServerCertificate(sslContext, parameters.get("aat.client.prefixUrl"));
		}

	}

	/**
	 * updateReferentiel may refresh the file first; otherwise the content last written to disk is
	 * returned.
	 */
	public String getReferentielDurees() throws CNAMException {
		updateReferentiel();
		return referentielFiles.readDureesFile();
	}

	public String getReferentielMotifs() throws CNAMException {
		updateReferentiel();
		return referentielFiles.readMotifsFile();
	}

	/**
	 * Errors caught as Exception are not thrown: they come back in the erreur fields of AATResult,
	 * so callers must inspect those fields, as callAat does.
	 */
	public AATResult creerFluxAAT(final Map<String, String> parameters) {

		// The loop runs over a copy of the key set, because removing from the map while iterating
		// its own key set would throw ConcurrentModificationException.
		for (String key : new HashSet<String>(parameters.keySet())) {
			if (parameters.get(key) == null) {
				parameters.remove(key);
			}
		}
		
		LOGGER.info("creerFluxAAT parameters : " + parameters);

		// split identifiant facturation into value + cle
		if (parameters.containsKey("identifiant.facturation")) {
			// The same normalisation as in init is repeated because this method can be called
			// without going through callAat.
			String identifiantFacturation = parameters.get("identifiant.facturation");
			parameters.put("porteur.situationExercice.situationFacturation.identifiantFacturation.value",
					StringUtils.left(identifiantFacturation, 8));
			parameters
					.put("porteur.situationExercice.situationFacturation.identifiantFacturation.cle",
							StringUtils.right(identifiantFacturation, 1));
		}

		// fix assure.qualite => "0x"
		if (parameters.containsKey("avisArretTravail.assure.qualite")) {
			String val = parameters.get("avisArretTravail.assure.qualite");
			if (val != null && val.length() == 1) {
				val = "0".concat(val);
				parameters.put("avisArretTravail.assure.qualite", val);
			}
		}

		Map<String, String> contextParams = CNAMContextHolder.currentContext().getParameters();
		// Values are merged rather than replaced, so keys set by init remain unless this map
		// overrides them.
		contextParams.putAll(parameters);

		final BindingProvider provider = (BindingProvider) aatService;

		try {

			cpsListenerAndTLSManager.check(true);
			cpsListenerAndTLSManager.checkPS();
			// The read flag is set after the TLS manager checks and before the request is built.
			CNAMContextHolder.currentContext().setReadFacturation(true);

			// Must run after the merge above, because it reads every derived value from the
			// context map.
			completeContextParams();

			// map client parameters to the soap request
			CreerFluxAATRequest creerFluxAAT = new CreerFluxAATRequest();
			creerFluxAAT.setAvisArretTravail(new AvisArretTravail());
			// The current UTC time is set on the notice before mapping; the same value later
			// becomes the deposit date of the acknowledgement.
			creerFluxAAT.getAvisArretTravail().setTemps(DateUtils.INSTANCE.currentXMLDateUTC());
			// Dotted keys in the context are copied onto the request bean; a key such as
			// avisArretTravail.identification reaches the notice's identification property.
			beanConverter.putMetadata(creerFluxAAT, contextParams);

			// --> make the call <--
			provider.getRequestContext().put(BindingProvider.SOAPACTION_URI_PROPERTY,
					TLSActions.CREER_FLUX_AAT.getUrn());
			provider.getRequestContext().put("schema-validation-enabled", Boolean.FALSE);
			// The remaining header arguments are passed as null; only the LPS context and a BAM
			// context built from the same parameters are sent.
			CreerFluxAATResponse fluxAATResponse = aatService.creerFluxAAT(creerFluxAAT, null,
					CNAMObjectFactory.INSTANCE.createContextLPS(), null, null,
					createContexteBAM(contextParams));
			LOGGER.debug(beanConverter.getMetadataAsTree(fluxAATResponse));

			AccuseDepotAAT accuse = fluxAATResponse.getCreerFluxAATReturn();
			// The deposit date is replaced with the request time set above, whatever the service
			// returned.
			accuse.setDateDepot(creerFluxAAT.getAvisArretTravail().getTemps());

			// put values in the AATResult
			AATResult aatResult = new AATResult();
			aatResult.setAvisDepot(CreateAccuseDepot.createAccuseDepot(accuse));

			// The three dates are excluded because they are XMLGregorianCalendar values in the
			// acknowledgement and formatted strings in AATResult; they are converted separately
			// below.
			BeanUtils.copyProperties(accuse, aatResult, "dateDepot", "dateDebut", "dateFin");

			if (accuse.getDateDebut() != null) {
				GregorianCalendar gregorianCalendar = accuse.getDateDebut().toGregorianCalendar();
				gregorianCalendar.setTimeZone(TimeZone.getDefault());
				aatResult.setDateDebut(DF_YYYYMMDD.get().format(gregorianCalendar.getTime()));
			}

			if (accuse.getDateFin() != null) {
				GregorianCalendar gregorianCalendar = accuse.getDateFin().toGregorianCalendar();
				gregorianCalendar.setTimeZone(TimeZone.getDefault());
				aatResult.setDateFin(DF_YYYYMMDD.get().format(gregorianCalendar.getTime()));
			}

			if (accuse.getDateDepot() != null) {
				GregorianCalendar gregorianCalendar = accuse.getDateDepot().toGregorianCalendar();
				// Unlike the start and end dates, the deposit date keeps hours, minutes and
				// seconds.
				aatResult.setDateDepot(DF_YYYYMMDDHHMMSS.get().format(gregorianCalendar.getTime()));
			}

			provider.getRequestContext().put("schema-validation-enabled", Boolean.FALSE);

			return aatResult;

		} catch (Erreur e) {
			AATResult aatResult = new AATResult();
			// The error code is taken from the context and then cleared, so that a later call does
			// not report it again.
			aatResult.setErreurCode(CNAMContextHolder.currentContext().getErrorCode());
			CNAMContextHolder.currentContext().setErrorCode(null);
			aatResult.setErreurMessage(e.getMessage());
			aatResult.setErreurDetailCode(e.getFaultInfo().getCode());
			aatResult.setErreurDetailLabel(e.getFaultInfo().getValue());
			return aatResult;

		} catch (Exception e) {
			// ErrorHelper turns any other exception into an AATException with default code
			// AAT_CLIENT_001, whose codes and label are then copied into the result.
			AATException ate = ErrorHelper.handleException(e, "AAT_CLIENT_001",
					AATException.class);
			AATResult aatResult = new AATResult();
			aatResult.setErreurCode(ate.getErrorCode());
			aatResult.setErreurMessage(ate.getMessage());
			aatResult.setErreurDetailCode(ate.getDetailCode());
			aatResult.setErreurDetailLabel(ate.getDetailLabel());
			return aatResult;

		} finally {
			// Schema validation is switched off again on every exit path, including the error
			// returns.
			provider.getRequestContext().put("schema-validation-enabled", Boolean.FALSE);
		}
	}

	/**
	 * Every value here is derived from the context map and written back into it. For grandRegime
	 * "01", organisme "123" and codeCentre "4567", the identification is "AAT-AS-011234567-"
	 * followed by the timestamp; StringBuilder writes "null" for any absent part.
	 */
	private void completeContextParams() {
		Map<String, String> contextParams = CNAMContextHolder.currentContext().getParameters();
		StringBuilder idBuilder = new StringBuilder(REFERENCE_PREFIX);
		String regime = contextParams.get("contexteBAM.couverture.grandRegime");
		idBuilder.append(regime);
		String organisme = contextParams.get("contexteBAM.couverture.organisme");
		idBuilder.append(organisme);
		String centre = contextParams.get("contexteBAM.couverture.codeCentre");
		idBuilder.append(centre);
		idBuilder.append("-");
		idBuilder.append(DF_NOM_FICHIER.get().format(new Date()));
		contextParams.put(AAT_IDENTIFICATION, idBuilder.toString());

		// computed
		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT_Q, "AT");
		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT_VALUE,
				contextParams.get("avisArretTravail.assure.arretDeTravail.circonstance.at"));
		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT_DATE,
				contextParams.get("avisArretTravail.assure.arretDeTravail.circonstance.at.date"));

		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_CU_Q, "CU");
		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_CU_VALUE,
				contextParams.get("avisArretTravail.assure.arretDeTravail.circonstance.cu"));

		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_PG_Q, "PG");
		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_CIRCONSTANCE_PG_VALUE,
				contextParams.get("avisArretTravail.assure.arretDeTravail.circonstance.pg"));

		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_0_Q, "A");
		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_0_VALUE,
				contextParams.get("avisArretTravail.assure.arretDeTravail.maladie.a"));

		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_1_Q, "G");
		contextParams.put(AAT_ASSURE_ARRET_DE_TRAVAIL_MALADIE_1_VALUE,
				contextParams.get("avisArretTravail.assure.arretDeTravail.maladie.g"));

		// The prescriber's name comes from the card holder's exercise name and usual first name.
		contextParams.put("avisArretTravail.prescripteur.nomFamille",
				contextParams.get("porteur.caracteristiquesNationales.nomExercice"));
		contextParams.put("avisArretTravail.prescripteur.prenom", contextParams.get("porteur.prenomUsuel"));

		// The PSAM number is the eight-character billing value followed by its one-character key,
		// both as split in init or creerFluxAAT.
		contextParams.put(AAT_PRESCRIPTEUR_PSAM,
				contextParams.get("porteur.situationExercice.situationFacturation.identifiantFacturation.value")
						+ contextParams.get("porteur.situationExercice.situationFacturation.identifiantFacturation.cle"));
		// The first character of the national identifier selects the kind of identifier and the
		// rest is the number. For "0123456789", the type is "0" and the number "123456789", so it
		// becomes ADELI; for "8123" it becomes RPPS "123". With type "0" and a rest that is not
		// nine digits, neither key is written.
		String idPs = StringUtils.substring(
				contextParams.get("porteur.caracteristiquesNationales.identifiantNational.value"), 1);
		String typeIdPs = StringUtils.left(
				contextParams.get("porteur.caracteristiquesNationales.identifiantNational.value"), 1);
		if (ADELI_TYPE.equals(typeIdPs)) {
			if (idPs.matches(ADELI_PATTERN)) {
				contextParams.put(AAT_PRESCRIPTEUR_ADELI, idPs);
			}
		} else {
			contextParams.put(AAT_PRESCRIPTEUR_RPPS, idPs);
		}

		String nomVoie = contextParams.get("avisArretTravail.assure.adresse.nomVoie");
		String cp = contextParams.get("avisArretTravail.assure.adresse.codePostal");
		String localite = contextParams.get("avisArretTravail.assure.adresse.localite");
		String complement = contextParams.get("avisArretTravail.assure.adresse.complement");
		String pointRemise = contextParams.get("avisArretTravail.assure.adresse.pointRemise");
		// If any address part is present, all five are written, trimmed, with absent parts as
		// empty strings; if none is present, the address stays absent.
		if (nomVoie != null || cp != null || localite != null || complement != null || pointRemise != null) {
			contextParams.put("avisArretTravail.assure.adresse.nomVoie", StringUtils.trimToEmpty(nomVoie));
			contextParams.put("avisArretTravail.assure.adresse.codePostal", StringUtils.trimToEmpty(cp));
			contextParams.put("avisArretTravail.assure.adresse.localite", StringUtils.trimToEmpty(localite));
			contextParams.put("avisArretTravail.assure.adresse.complement",
					StringUtils.trimToEmpty(complement));
			contextParams.put("avisArretTravail.assure.adresse.pointRemise",
					StringUtils.trimToEmpty(pointRemise));
		}

		// For the example codes above this gives "0112345670".
		contextParams.put("avisArretTravail.assure.assureur.ORGIR", regime + organisme + centre + "0");

		// The activity end date is kept only when the statut is "SE", ignoring case.
		if (!VALEUR_SANS_EMPLOI
				.equalsIgnoreCase(contextParams.get("avisArretTravail.assure.activite.statut"))) {
			contextParams.remove("avisArretTravail.assure.activite.fin");
		}

		// Each exit date is dropped unless its matching autorise flag is "O", ignoring case.
		if (!VALEUR_OUI
				.equalsIgnoreCase(contextParams.get("avisArretTravail.assure.sortieStandard.autorise"))) {
			contextParams.remove("avisArretTravail.assure.sortieStandard.date");
		}

		if (!VALEUR_OUI
				.equalsIgnoreCase(contextParams.get("avisArretTravail.assure.sortieException.autorise"))) {
			contextParams.remove("avisArretTravail.assure.sortieException.date");
		}

	}

	/**
	 * The context is not cleared here, so values left by an earlier init or creerFluxAAT call are
	 * also used for the document. An absent or unknown aat.cerfa.type returns null.
	 */
	public byte[] creerCerfa(final Map<String, String> parameters) throws AATException {

		CNAMContextHolder.currentContext().getParameters().putAll(parameters);

		String typeCerfa = parameters.get("aat.cerfa.type");

		completeContextParams();

		if ("aat.cerfa.impression".equals(typeCerfa)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The generator writes into the in-memory buffer, and the buffer's bytes are returned.
			CreateCerfa.createCerfaImpression(baos);
			return baos.toByteArray();
		}
		if ("aat.cerfa.teletransmission.complet".equals(typeCerfa)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			CreateCerfa.createCerfaTeletransmissionComplet(baos);
			return baos.toByteArray();
		}
		if ("aat.cerfa.teletransmission.partiel".equals(typeCerfa)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			CreateCerfa.createCerfaTeletransmissionPartiel(baos);
			return baos.toByteArray();
		}
		return null;
	}

	/**
	 * XmlInput: an {@link AATRequest} marshalled as xml.
	 * 
	 * XmlOutput: an {@link AATResponse} marshalled as xml, or a {@link CNAMError} string on error.
	 */
	public String callAat(String xmlInput) throws CNAMException, AATException {

		// These JVM-wide system properties are set on each call and choose the SOAP 1.2 message
		// and SOAP factories that the CXF binding uses.
		System.setProperty("org.apache.cxf.binding.soap.messageFactoryClassName",
				"com.sun.xml.internal.messaging.saaj.soap.ver1_2.SOAPMessageFactory1_2Impl");
		System.setProperty("org.apache.cxf.binding.soap.soapFactoryClassName",
				"com.sun.xml.internal.messaging.saaj.soap.ver1_2.SOAPFactory1_2Impl");

		try {

			// Unmarshal the request, without DTD nor external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			// DTD processing and external entities are turned off before the input is parsed.
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(new StringReader(xmlInput));
			JAXBContext jaxbContext = JAXBContext.newInstance(AATRequest.class);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			AATRequest aatRequest = (AATRequest) unmarshaller.unmarshal(xmlReader);

			// response
			AATResponse aatResponse = new AATResponse();

			// Only the first non-null map is handled, in this order: referentiel, transmettre,
			// cerfa. If none is set, an empty response is marshalled.
			Map<String, String> requestReferentiel = aatRequest.getReferentiel();
			Map<String, String> transmettre = aatRequest.getTransmettre();

			if (requestReferentiel != null) {

				// referential
				requestReferentiel.put("TLVSV12_JRE6_COMPATIBILITY", "true");
				init(requestReferentiel);
				updateReferentiel();
				// The response carries the paths of the local files, not their content.
				aatResponse.setCheminMotifs(referentielFiles.getMotifsChemin());
				aatResponse.setCheminDurees(referentielFiles.getDureesChemin());

			} else if (transmettre != null) {

				// aat request
				for (String key : new HashSet<String>(transmettre.keySet())) {
					// StringUtils.isEmpty is true for both null and "", so both kinds of entry are
					// removed before init.
					if (StringUtils.isEmpty(transmettre.get(key))) {
						transmettre.remove(key);
					}
				}
				transmettre.put("TLVSV12_JRE6_COMPATIBILITY", "true");
				transmettre.put("avisArretTravail.info", VALEUR_OUI);
				// init clears the context, so a notice request never sees parameters from an
				// earlier request.
				init(transmettre);

				AATResult aatResult = creerFluxAAT(transmettre);
				aatResponse.setResult(aatResult);

				// creerFluxAAT reports errors in fields rather than throwing, so they are thrown
				// here and the catch blocks below return a CNAMError string instead of the
				// response.
				if (aatResult.getErreurCode() != null
						|| StringUtils.isNotEmpty(aatResult.getErreurMessage())) {

					if (aatResult.getErreurCode() != null) {
						throw new AATException(
								"Erreur n°" + aatResult.getErreurCode() + " : " + aatResult.getErreurMessage());
					}

					throw new AATException(aatResult.getErreurMessage());
				}

				// +imprimé
				transmettre.put("aat.cerfa.type", "aat.cerfa.teletransmission.partiel");
				byte[] cerfa = creerCerfa(transmettre);

				// cat avis et cerfa
				byte[] avis = aatResult.getAvisDepot();
				String cheminAvis = aatRequest.getTransmettre().get("aat.chemin.avis");
				// With a path set, one PDF is written containing the acknowledgement followed by
				// the cerfa pages; without one, only a warning is logged and the response is still
				// returned.
				if (StringUtils.isNotEmpty(cheminAvis)) {

					try (FileOutputStream fos = new FileOutputStream(cheminAvis)) {

						//
						// Version avec concaténation de l'accusé de dépot
						// avec l'imprimé cerfa partiel
						////
						PdfUtil.concat(fos,
								new InputStream[] { new ByteArrayInputStream(avis), new ByteArrayInputStream(cerfa) });

						fos.flush();

					} catch (FileNotFoundException e) {
						LOGGER.error(e.getMessage(), e);
						// Both I/O failures become AAT_CLIENT_003 with the underlying message.
						throw new AATException("AAT_CLIENT_003", e.getMessage());

					} catch (IOException e) {
						LOGGER.error(e.getMessage(), e);
						throw new AATException("AAT_CLIENT_003", e.getMessage());
					}

				} else {
					LOGGER.warn("Pas de chemin paramétré pour l'avis de dépot et le cerfa");
				}

			} else if (aatRequest.getCerfa() != null) {

				// The cerfa map goes to creerCerfa without init, so the context keeps whatever it
				// already held, plus these values.
				byte[] cerfa = creerCerfa(aatRequest.getCerfa());

				String cerfaPath = aatRequest.getCerfa().get("aat.chemin.cerfa");
				if (StringUtils.isNotEmpty(cerfaPath)) {

					try (FileOutputStream fos = new FileOutputStream(cerfaPath)) {
						fos.write(cerfa);
						fos.flush();

					} catch (FileNotFoundException e) {
						LOGGER.error(e.getMessage(), e);
						throw new AATException("AAT_CLIENT_003", e.getMessage());

					} catch (IOException e) {
						LOGGER.error(e.getMessage(), e);
						throw new AATException("AAT_CLIENT_003", e.getMessage());
					}

				} else {
					LOGGER.error("Pas de chemin paramétré pour le cerfa");
				}
			}

			// marchal response to a string
			jaxbContext = JAXBContext.newInstance(aatResponse.getClass());
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter sw = new StringWriter();
			marshaller.marshal(aatResponse, sw);

			return sw.toString();

		} catch (CNAMException e) {

			LOGGER.error(e.getMessage(), e);
			// Codes and labels of a CNAMException, including an AATException raised above if it is
			// one, are carried into the error string.
			CNAMError cnamError = new CNAMError(e.getErrorCode(), e.getMessage(), e.getDetailCode(),
					e.getDetailLabel());
			return cnamError.toString();

		} catch (Exception e) {

			LOGGER.error(e.getMessage(), e);
			CNAMError cnamError = new CNAMError();

			AATException aatException = new AATException("AAT_CLIENT_001", e.getMessage());

			// Every other exception is reported with code "999" and the message of an
			// AAT_CLIENT_001 exception built from the original message.
			cnamError.setCode("999");
			cnamError.setMessage(aatException.getMessage());
			return cnamError.toString();
		}

	}

	/**
	 * check referentiel versions and update the local files
	 * 
	 * @throws CNAMException
	 */
	private void updateReferentiel() throws CNAMException {

		try {

			// get referentiels version
			if (referentielFiles.mustVerify()) {

				final BindingProvider provider = (BindingProvider) aatService;

				GetVersionsReferentielRequest getVersionsReferentiel = new GetVersionsReferentielRequest();

				provider.getRequestContext().put(BindingProvider.SOAPACTION_URI_PROPERTY,
						TLSActions.GET_VERSIONS_REFERENTIEL.getUrn());

				// Like the download methods, this calls check(false), whereas creerFluxAAT calls
				// check(true).
				cpsListenerAndTLSManager.check(false);
				cpsListenerAndTLSManager.checkPS();
				CNAMContextHolder.currentContext().setReadFacturation(true);

				// call wit lps context
				cpsListenerAndTLSManager.initPSParams();
				VersionsReferentiel versionsReferentiel = aatService
						.getVersionsReferentiel(getVersionsReferentiel, null,
								CNAMObjectFactory.INSTANCE.createContextLPS(), null, null)
						.getGetVersionReferentielReturn();

				// update files
				if (!StringUtils.equalsIgnoreCase(versionsReferentiel.getVersionMotifs(),
						referentielFiles.getMotifsVersion())) {
					referentielFiles.writeMotifsFile(downloadReferentielMotifs());
				}

				if (!StringUtils.equalsIgnoreCase(versionsReferentiel.getVersionDureesIndicatives(),
						referentielFiles.getDureesVersion())) {
					referentielFiles.writeDureesFile(downloadReferentielDurees());
				}

				// The stored versions are written only after both downloads succeed, so an
				// exception in either download leaves the old versions and the check runs again
				// next time.
				referentielFiles.writePropertiesFile(versionsReferentiel.getVersionMotifs(),
						versionsReferentiel.getVersionDureesIndicatives());
			}

		} catch (Erreur e) {

			LOGGER.error(ToStringBuilder.reflectionToString(e.getFaultInfo()));
			// A SOAP fault becomes an AATException carrying the fault code and label, plus the
			// error code the context holds at that moment.
			AATException aatException = new AATException(e.getFaultInfo().getCode() + " " + e.getMessage());
			aatException.setDetailCode(e.getFaultInfo().getCode());
			aatException.setDetailLabel(e.getFaultInfo().getValue());
			aatException.setErrorCode(CNAMContextHolder.currentContext().getErrorCode());
			throw aatException;

		} catch (CNAMException e) {
			throw e;
		}
	}

	/**
	 * download the durees referentiel as xml
	 * 
	 * @throws AATException
	 */
	private String downloadReferentielDurees() throws AATException {

		try {
			final BindingProvider provider = (BindingProvider) aatService;

			provider.getRequestContext().put(BindingProvider.SOAPACTION_URI_PROPERTY,
					TLSActions.GET_DUREES_INDICATIVES.getUrn());
			GetDureesIndicativesRequest getDureesIndicativesRequest = new GetDureesIndicativesRequest();

			cpsListenerAndTLSManager.check(false);
			cpsListenerAndTLSManager.checkPS();
			CNAMContextHolder.currentContext().setReadFacturation(true);

			// call with lps context
			cpsListenerAndTLSManager.initPSParams();
			GetDureesIndicativesResponse dureesIndicativesListe = aatService
					.getDureesIndicatives(getDureesIndicativesRequest, null,
							CNAMObjectFactory.INSTANCE.createContextLPS(), null, null);

			JAXBContext jaxbContext = JAXBContext.newInstance(GetDureesIndicativesResponse.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter sw = new StringWriter();
			marshaller.marshal(dureesIndicativesListe, sw);

			return sw.toString();

		} catch (Erreur e) {
			LOGGER.error(ToStringBuilder.reflectionToString(e.getFaultInfo()), e);
			throw new AATException(e.getFaultInfo().getCode() + " " + e.getMessage());
		} catch (WebServiceException e) {
			// For transport failures, the message of the innermost cause is used when there is
			// one.
			String cause = e.getMessage();
			Throwable rootCause = ExceptionUtils.getRootCause(e);
			if (rootCause != null) {
				cause = rootCause.getMessage();
			}
			LOGGER.error(e.getMessage(), e);
			throw new AATException(cause);
		} catch (PropertyException e) {
			LOGGER.error(e.getMessage(), e);
			throw new AATException(e.getMessage());
		} catch (JAXBException e) {
			LOGGER.error(e.getMessage(), e);
			throw new AATException(e.getMessage());
		} catch (CNAMException e) {
			LOGGER.error(e.getMessage(), e);
			throw new AATException(e.getMessage());
		}

	}

	/**
	 * Same flow as downloadReferentielDurees, except that the request carries the filter code and
	 * a fault's code becomes the exception's error code.
	 */
	private String downloadReferentielMotifs() throws CNAMException {

		try {
			final BindingProvider provider = (BindingProvider) aatService;

			provider.getRequestContext().put(BindingProvider.SOAPACTION_URI_PROPERTY,
					TLSActions.GET_LISTE_MOTIFS.getUrn());
			GetListeMotifsRequest getListeMotifsRequest = new GetListeMotifsRequest();
			getListeMotifsRequest.setCodeFiltre(LISTE_MOTIFS_CODE_FILTRE);

			cpsListenerAndTLSManager.check(false);
			cpsListenerAndTLSManager.checkPS();
			CNAMContextHolder.currentContext().setReadFacturation(true);
			// call with lps context
			cpsListenerAndTLSManager.initPSParams();

			GetListeMotifsResponse motifsListe = aatService.getListeMotifs(getListeMotifsRequest, null,
					CNAMObjectFactory.INSTANCE.createContextLPS(), null, null);

			JAXBContext jaxbContext = JAXBContext.newInstance(GetListeMotifsResponse.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter sw = new StringWriter();
			marshaller.marshal(motifsListe, sw);

			return sw.toString();

		} catch (PropertyException e) {
			LOGGER.error(e.getMessage(), e);
			throw new AATException(e.getMessage());
		} catch (Erreur e) {
			LOGGER.error(ToStringBuilder.reflectionToString(e.getFaultInfo()), e);
			throw new AATException(e.getFaultInfo().getCode(), e.getMessage());
		} catch (JAXBException e) {
			LOGGER.error(e.getMessage(), e);
			throw new AATException(e.getMessage());
		} catch (WebServiceException e) {
			String cause = e.getMessage();
			Throwable rootCause = ExceptionUtils.getRootCause(e);
			if (rootCause != null) {
				cause = rootCause.getMessage();
			}
			LOGGER.error(e.getMessage(), e);
			throw new AATException(cause);
		} catch (CNAMException e) {
			throw e;
		}
	}

	/**
	 * create a contextBAM
	 * 
	 * @param parameters
	 *            metadata
	 * @return contextBAM
	 */
	private ContexteBAM createContexteBAM(final Map<String, String> parameters) {
		ContexteBAM contexteBAM = new ContexteBAM();
		// copy client parameters to the contextBAM
		beanConverter.setPrefix("contexteBAM.");
		beanConverter.putMetadata(contexteBAM, parameters);
		beanConverter.setPrefix("");
		// add computed values
		contexteBAM.setId(UUID.randomUUID().toString());
		contexteBAM.setNature("CTXBAM");
		contexteBAM.setVersion("01_02");
		contexteBAM.setEmetteur(CLMSecurityContext.get().getKeyStoreInfo().getNameId());
		contexteBAM.setTemps(DateUtils.INSTANCE.currentXMLDateUTC());
		return contexteBAM;
	}

	/**
	 * Returns null until init has built the proxy.
	 */
	public AATService getAatService() {
		return aatService;
	}

}
