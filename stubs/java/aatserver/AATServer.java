/*
 * Publishes the service through CXF with SamlReader in its handler chain. For each inbound
 * message, the handler copies the text of the first NameID inside the first WS-Security header
 * into the message context under SAML_SUBJECT, in APPLICATION scope, so the service code can read
 * it through the injected WebServiceContext. Every operation first calls checkCall, which records
 * the operation name before checking, so rejected calls still appear in getCalls; it then rejects
 * a call that lacks the LPS context or that subject. The referential operations read the data file
 * again on each call, so changes to the file take effect without a restart. creerFluxAAT also
 * requires a BAM context with a coverage, a 13-digit NIR whose key equals 97 minus the number
 * modulo 97 as two digits, and start and end dates with the end not before the start; only then is
 * the notice kept and a receipt built from it, with its filing date left unset.
 */
package aatserver;

import fr.cnamts.certificatmedical.AATService;
import fr.cnamts.certificatmedical.AccuseDepotAAT;
import fr.cnamts.certificatmedical.ArretDeTravail;
import fr.cnamts.certificatmedical.Assure;
import fr.cnamts.certificatmedical.AvisArretTravail;
import fr.cnamts.certificatmedical.CreerFluxAATRequest;
import fr.cnamts.certificatmedical.CreerFluxAATResponse;
import fr.cnamts.certificatmedical.Erreur;
import fr.cnamts.certificatmedical.ErreurInfo;
import fr.cnamts.certificatmedical.GetDureesIndicativesRequest;
import fr.cnamts.certificatmedical.GetDureesIndicativesResponse;
import fr.cnamts.certificatmedical.GetListeMotifsRequest;
import fr.cnamts.certificatmedical.GetListeMotifsResponse;
import fr.cnamts.certificatmedical.GetVersionsReferentielRequest;
import fr.cnamts.certificatmedical.GetVersionsReferentielResponse;
import fr.cnamts.certificatmedical.MotifDureesIndicatives;
import fr.cnamts.certificatmedical.MotifUnique;
import fr.cnamts.certificatmedical.NIR;
import fr.cnamts.certificatmedical.VersionsReferentiel;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.SOAPBinding;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.ws.addressing.WSAddressingFeature;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import siram.bam.ctxbam.ContexteBAM;
import siram.lps.ctxlps.ContexteLPS;

/**
 * Stand-in for the insurer's AAT server: publishes {@link AATService} on localhost, SOAP 1.2 with
 * WS-Addressing. It serves the two referentials and their versions from a data file, read at each
 * call; it checks the context headers and the SAML assertion of each call and each notice, keeps
 * the accepted notices and answers their receipt.
 */
@WebService(endpointInterface = "fr.cnamts.certificatmedical.AATService", serviceName = "AATService",
        targetNamespace = AATService.NS)
public class AATServer implements AATService {

    static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    static final String SAML_NS = "urn:oasis:names:tc:SAML:2.0:assertion";
    static final String SAML_SUBJECT = "aatserver.saml.subject";

    @Resource
    private WebServiceContext webServiceContext;

    private final Path dataFile;
    private final List<String> calls = new CopyOnWriteArrayList<String>();
    private final List<AvisArretTravail> notices = new CopyOnWriteArrayList<AvisArretTravail>();
    private Server server;

    public AATServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * Arguments: the port, then the data file (stubs/data/referentiels.xml when missing). Serves
     * until the process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        AATServer aatServer = new AATServer(Paths.get(args.length > 1 ? args[1] : "stubs/data/referentiels.xml"));
        System.out.println("AAT server stand-in at " + aatServer.start(Integer.parseInt(args[0])));
        Thread.currentThread().join();
    }

    /**
     * Publishes the service on localhost and gives its address.
     */
    public String start(int port) {
        JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
        factory.setServiceClass(AATService.class);
        factory.setServiceBean(this);
        factory.setAddress("http://localhost:" + port + "/aat");
        factory.setBindingId(SOAPBinding.SOAP12HTTP_BINDING);
        factory.getFeatures().add(new WSAddressingFeature());
        factory.setHandlers(Collections.<Handler>singletonList(new SamlReader()));
        server = factory.create();
        return factory.getAddress();
    }

    public void stop() {
        server.destroy();
    }

    /**
     * The operations called, in order.
     */
    public List<String> getCalls() {
        return calls;
    }

    /**
     * The notices accepted, in order.
     */
    public List<AvisArretTravail> getNotices() {
        return notices;
    }

    @Override
    public GetVersionsReferentielResponse getVersionsReferentiel(GetVersionsReferentielRequest request, String securite,
            ContexteLPS contexteLPS, String trace, String amo) throws Erreur {
        checkCall("getVersionsReferentiel", contexteLPS);
        Referentiels data = readData();
        VersionsReferentiel versions = new VersionsReferentiel();
        versions.setVersionMotifs(data.versionMotifs);
        versions.setVersionDureesIndicatives(data.versionDureesIndicatives);
        GetVersionsReferentielResponse response = new GetVersionsReferentielResponse();
        response.setGetVersionReferentielReturn(versions);
        return response;
    }

    @Override
    public GetListeMotifsResponse getListeMotifs(GetListeMotifsRequest request, String securite, ContexteLPS contexteLPS,
            String trace, String amo) throws Erreur {
        checkCall("getListeMotifs", contexteLPS);
        GetListeMotifsResponse response = new GetListeMotifsResponse();
        for (MotifUnique motif : readData().motifs) {
            if (motif.getFiltre() == request.getCodeFiltre()) {
                response.getMotif().add(motif);
            }
        }
        return response;
    }

    @Override
    public GetDureesIndicativesResponse getDureesIndicatives(GetDureesIndicativesRequest request, String securite,
            ContexteLPS contexteLPS, String trace, String amo) throws Erreur {
        checkCall("getDureesIndicatives", contexteLPS);
        GetDureesIndicativesResponse response = new GetDureesIndicativesResponse();
        response.getMotif().addAll(readData().durees);
        return response;
    }

    @Override
    public CreerFluxAATResponse creerFluxAAT(CreerFluxAATRequest request, String securite, ContexteLPS contexteLPS,
            String trace, String amo, ContexteBAM contexteBAM) throws Erreur {
        checkCall("creerFluxAAT", contexteLPS);
        if (contexteBAM == null || contexteBAM.getCouverture() == null) {
            throw erreur("AAT-S03", "Contexte BAM absent");
        }
        AvisArretTravail avis = request.getAvisArretTravail();
        Assure assure = avis == null ? null : avis.getAssure();
        NIR nir = assure == null ? null : assure.getNIR();
        if (nir == null || nir.getValue() == null || !nir.getValue().matches("[0-9]{13}")) {
            throw erreur("AAT-F01", "NIR de l'assuré absent ou mal formé");
        }
        if (!String.format("%02d", 97 - Long.parseLong(nir.getValue()) % 97).equals(nir.getCle())) {
            throw erreur("AAT-F02", "Clé du NIR erronée");
        }
        ArretDeTravail arret = assure.getArretDeTravail();
        if (arret == null || arret.getDateDeb() == null || arret.getDateFin() == null) {
            throw erreur("AAT-F03", "Dates de début et de fin d'arrêt obligatoires");
        }
        if (arret.getDateFin().compare(arret.getDateDeb()) == DatatypeConstants.LESSER) {
            throw erreur("AAT-F04", "La date de fin d'arrêt précède la date de début");
        }
        notices.add(avis);
        AccuseDepotAAT accuse = new AccuseDepotAAT();
        accuse.setIdentification(avis.getIdentification());
        accuse.setCategorie("Avis d'arrêt de travail");
        accuse.setType(avis.getType());
        accuse.setNIR(nir.getValue());
        accuse.setNomFamille(assure.getNomFamille());
        accuse.setPrenom(assure.getPrenom());
        accuse.setDateDebut(arret.getDateDeb());
        accuse.setDateFin(arret.getDateFin());
        CreerFluxAATResponse response = new CreerFluxAATResponse();
        response.setCreerFluxAATReturn(accuse);
        return response;
    }

    private void checkCall(String operation, ContexteLPS contexteLPS) throws Erreur {
        calls.add(operation);
        if (contexteLPS == null || contexteLPS.getLps() == null) {
            throw erreur("AAT-S01", "Contexte LPS absent");
        }
        if (webServiceContext.getMessageContext().get(SAML_SUBJECT) == null) {
            throw erreur("AAT-S02", "Assertion SAML absente ou sans sujet");
        }
    }

    private Referentiels readData() {
        return JAXB.unmarshal(dataFile.toFile(), Referentiels.class);
    }

    private static Erreur erreur(String code, String label) {
        ErreurInfo info = new ErreurInfo();
        info.setCode(code);
        info.setValue(label);
        return new Erreur(label, info);
    }

    /**
     * The data file: both versions and both lists.
     */
    @XmlRootElement(name = "referentiels", namespace = AATService.NS)
    public static class Referentiels {
        @XmlElement(namespace = AATService.NS)
        public String versionMotifs;
        @XmlElement(namespace = AATService.NS)
        public String versionDureesIndicatives;
        @XmlElement(name = "motif", namespace = AATService.NS)
        public List<MotifUnique> motifs = new ArrayList<MotifUnique>();
        @XmlElement(name = "duree", namespace = AATService.NS)
        public List<MotifDureesIndicatives> durees = new ArrayList<MotifDureesIndicatives>();
    }

    /**
     * Reads the subject of the WS-Security SAML assertion into the message context.
     */
    static class SamlReader implements SOAPHandler<SOAPMessageContext> {

        @Override
        public boolean handleMessage(SOAPMessageContext context) {
            if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
                return true;
            }
            try {
                SOAPHeader header = context.getMessage().getSOAPHeader();
                NodeList securities = header == null ? null : header.getElementsByTagNameNS(WSSE_NS, "Security");
                if (securities != null && securities.getLength() > 0) {
                    NodeList nameIds = ((Element) securities.item(0)).getElementsByTagNameNS(SAML_NS, "NameID");
                    if (nameIds.getLength() > 0 && !nameIds.item(0).getTextContent().isEmpty()) {
                        context.put(SAML_SUBJECT, nameIds.item(0).getTextContent());
                        context.setScope(SAML_SUBJECT, MessageContext.Scope.APPLICATION);
                    }
                }
            } catch (SOAPException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }

        @Override
        public boolean handleFault(SOAPMessageContext context) {
            return true;
        }

        @Override
        public void close(MessageContext context) {
        }

        @Override
        public Set<QName> getHeaders() {
            return Collections.singleton(new QName(WSSE_NS, "Security"));
        }

    }

}
