/*
 * Declares four operations, each taking its request body plus the contexteSecurite, contexteLPS,
 * contexteTrace and contexteAMO headers; only creerFluxAAT also takes a contexteBAM header. The
 * LPS and BAM headers have their own namespaces, the other parts use the service namespace, and
 * every operation may fail with Erreur.
 */
package fr.cnamts.certificatmedical;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import siram.bam.ctxbam.ContexteBAM;
import siram.lps.ctxlps.ContexteLPS;

/**
 * Stand-in for the AAT service contract: the service interface, document/literal bare. Each
 * operation takes its request and the context headers; the client leaves the security, trace and
 * AMO headers empty.
 */
@WebService(name = "AATService", targetNamespace = AATService.NS)
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface AATService {

    String NS = "http://www.cnamts.fr/CertificatMedical";
    String NS_LPS = "urn:siram:lps:ctxlps";
    String NS_BAM = "urn:siram:bam:ctxbam";

    @WebMethod(action = "urn:ServiceAAT:getVersionsReferentiel")
    @WebResult(name = "getVersionsReferentielResponse", targetNamespace = NS, partName = "response")
    GetVersionsReferentielResponse getVersionsReferentiel(
            @WebParam(name = "getVersionsReferentiel", targetNamespace = NS, partName = "request") GetVersionsReferentielRequest request,
            @WebParam(name = "contexteSecurite", targetNamespace = NS, header = true, partName = "securite") String securite,
            @WebParam(name = "contexteLPS", targetNamespace = NS_LPS, header = true, partName = "lps") ContexteLPS contexteLPS,
            @WebParam(name = "contexteTrace", targetNamespace = NS, header = true, partName = "trace") String trace,
            @WebParam(name = "contexteAMO", targetNamespace = NS, header = true, partName = "amo") String amo)
            throws Erreur;

    @WebMethod(action = "urn:ServiceAAT:getListeMotifs")
    @WebResult(name = "getListeMotifsResponse", targetNamespace = NS, partName = "response")
    GetListeMotifsResponse getListeMotifs(
            @WebParam(name = "getListeMotifs", targetNamespace = NS, partName = "request") GetListeMotifsRequest request,
            @WebParam(name = "contexteSecurite", targetNamespace = NS, header = true, partName = "securite") String securite,
            @WebParam(name = "contexteLPS", targetNamespace = NS_LPS, header = true, partName = "lps") ContexteLPS contexteLPS,
            @WebParam(name = "contexteTrace", targetNamespace = NS, header = true, partName = "trace") String trace,
            @WebParam(name = "contexteAMO", targetNamespace = NS, header = true, partName = "amo") String amo)
            throws Erreur;

    @WebMethod(action = "urn:ServiceAAT:getDureesIndicatives")
    @WebResult(name = "getDureesIndicativesResponse", targetNamespace = NS, partName = "response")
    GetDureesIndicativesResponse getDureesIndicatives(
            @WebParam(name = "getDureesIndicatives", targetNamespace = NS, partName = "request") GetDureesIndicativesRequest request,
            @WebParam(name = "contexteSecurite", targetNamespace = NS, header = true, partName = "securite") String securite,
            @WebParam(name = "contexteLPS", targetNamespace = NS_LPS, header = true, partName = "lps") ContexteLPS contexteLPS,
            @WebParam(name = "contexteTrace", targetNamespace = NS, header = true, partName = "trace") String trace,
            @WebParam(name = "contexteAMO", targetNamespace = NS, header = true, partName = "amo") String amo)
            throws Erreur;

    @WebMethod(action = "urn:ServiceAAT:creerFluxAAT")
    @WebResult(name = "creerFluxAATResponse", targetNamespace = NS, partName = "response")
    CreerFluxAATResponse creerFluxAAT(
            @WebParam(name = "creerFluxAAT", targetNamespace = NS, partName = "request") CreerFluxAATRequest request,
            @WebParam(name = "contexteSecurite", targetNamespace = NS, header = true, partName = "securite") String securite,
            @WebParam(name = "contexteLPS", targetNamespace = NS_LPS, header = true, partName = "lps") ContexteLPS contexteLPS,
            @WebParam(name = "contexteTrace", targetNamespace = NS, header = true, partName = "trace") String trace,
            @WebParam(name = "contexteAMO", targetNamespace = NS, header = true, partName = "amo") String amo,
            @WebParam(name = "contexteBAM", targetNamespace = NS_BAM, header = true, partName = "bam") ContexteBAM contexteBAM)
            throws Erreur;

}
