/*
 * Sends notices through AATClient.creerFluxAAT to the local AATServer and checks the AATResult. An
 * accepted notice gives receipt fields and a PDF, a refusal gives error fields, and a notice
 * without a billing identifier is never sent. The test also reads the notice the server kept, to
 * check the values the client computed.
 */
package com.raltafen.clm.aat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.clm.aat.model.AATResult;

import fr.cnamts.certificatmedical.ArretDeTravail;
import fr.cnamts.certificatmedical.AvisArretTravail;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Sending a notice to the stand-in.
 */
class CreerFluxAATTest extends AATTestSupport {

    /**
     * init runs before each send, so a test can vary the params, as the billing test does.
     */
    private AATResult send(Map<String, String> params, Map<String, String> notice) throws Exception {
        AATClient client = AATClient.Factory.getInstance();
        client.init(params);
        return client.creerFluxAAT(notice);
    }

    @Test
    void noticeGivesReceiptWithItsPdf() throws Exception {
        AATResult result = send(params(url), notice());

        assertNull(result.getErreurMessage());
        // The prefix holds the couverture values from params, 01, 751 and 0001, run together.
        assertTrue(result.getIdentification().startsWith("AAT-AS-017510001-"), result.getIdentification());
        assertEquals("I", result.getType());
        assertEquals("1850775123456", result.getNIR());
        assertEquals("DURAND", result.getNomFamille());
        assertEquals("Pierre", result.getPrenom());
        assertEquals("2026-12-17", result.getDateDebut());
        assertEquals("2026-12-23", result.getDateFin());
        // The deposit date is only checked for presence.
        assertNotNull(result.getDateDepot());

        // getAvisDepot gives the receipt PDF bytes, whose form fields repeat the result's values.
        Map<String, String> fields = fields(result.getAvisDepot());
        assertEquals(result.getIdentification(), fields.get("reference"));
        // The category field holds the result's category, a dash, then the notice type.
        assertEquals(result.getCategorie() + " - I", fields.get("categorie"));
        // The start and end dates are written dd/MM/yyyy and joined by " - ".
        assertEquals("17/12/2026 - 23/12/2026", fields.get("dateArret"));
        assertEquals("1850775123456", fields.get("nir"));
        assertEquals("DURAND Pierre", fields.get("assure"));
    }

    @Test
    void keptNoticeCarriesComputedValues() throws Exception {
        Map<String, String> notice = notice();
        // Spaces around the street name are trimmed before the notice is sent.
        notice.put("avisArretTravail.assure.adresse.nomVoie", "  12 rue des Lilas ");
        notice.put("avisArretTravail.assure.arretDeTravail.circonstance.at", "O");
        notice.put("avisArretTravail.assure.arretDeTravail.circonstance.at.date", "2026-12-15");
        notice.put("avisArretTravail.assure.arretDeTravail.maladie.g", "O");
        notice.put("avisArretTravail.assure.activite.statut", "SA");
        notice.put("avisArretTravail.assure.activite.fin", "2026-11-30");
        // Indexed keys such as argument[0] fill entries of a list.
        notice.put("avisArretTravail.assure.arretDeTravail.argument[0].libelle", "Lombalgie");
        assertNull(send(params(url), notice).getErreurMessage());

        // The server keeps notices in the order it accepts them, so the last one is this test's.
        AvisArretTravail avis = server.getNotices().get(server.getNotices().size() - 1);
        assertEquals("0175100010", avis.getAssure().getAssureur().getORGIR());
        assertEquals("10001234567", avis.getPrescripteur().getRPPS());
        assertNull(avis.getPrescripteur().getADELI());
        assertEquals("123456780", avis.getPrescripteur().getPSAM());
        assertEquals("MARTIN", avis.getPrescripteur().getNomFamille());
        assertEquals("Claire", avis.getPrescripteur().getPrenom());
        assertEquals("12 rue des Lilas", avis.getAssure().getAdresse().getNomVoie());
        assertEquals("08", avis.getAssure().getNIR().getCle());
        // With statut SA the end date is dropped; it is kept only with statut SE.
        assertNull(avis.getAssure().getActivite().getFin(), "the end of activity only goes with SE");
        ArretDeTravail arret = avis.getAssure().getArretDeTravail();
        // Circumstance AT comes first, with its date; entries CU and PG follow, although the
        // notice names only at.
        assertEquals("AT", arret.getCirconstance().get(0).getNature().getQ());
        assertEquals("O", arret.getCirconstance().get(0).getNature().getValue());
        assertEquals("2026-12-15", arret.getCirconstance().get(0).getDate().toXMLFormat());
        assertEquals("CU", arret.getCirconstance().get(1).getNature().getQ());
        assertEquals("PG", arret.getCirconstance().get(2).getNature().getQ());
        // maladie.g fills the second maladie entry, with class G and value O.
        assertEquals("G", arret.getMaladie().get(1).getClasse().getQ());
        assertEquals("O", arret.getMaladie().get(1).getClasse().getValue());
        assertEquals("Lombalgie", arret.getArgument().get(0).getLibelle());

        Map<String, String> adeli = notice();
        // A ten-digit national identifier starting with 0 is expected in ADELI without that 0,
        // leaving RPPS null. Without this entry, the prescriber gets RPPS 10001234567 and no
        // ADELI.
        adeli.put("porteur.caracteristiquesNationales.identifiantNational.value", "0751234567");
        assertNull(send(params(url), adeli).getErreurMessage());
        avis = server.getNotices().get(server.getNotices().size() - 1);
        assertEquals("751234567", avis.getPrescripteur().getADELI());
        assertNull(avis.getPrescripteur().getRPPS());
    }

    @Test
    void refusedNoticeGivesErrorFields() throws Exception {
        Map<String, String> notice = notice();
        // The server refuses key 09 for this NIR with detail AAT-F02. The result carries code 500,
        // both labels and no receipt PDF.
        notice.put("avisArretTravail.assure.NIR.cle", "09");
        AATResult result = send(params(url), notice);

        assertEquals("500", result.getErreurCode());
        assertEquals("Clé du NIR erronée", result.getErreurMessage());
        assertEquals("AAT-F02", result.getErreurDetailCode());
        assertEquals("Clé du NIR erronée", result.getErreurDetailLabel());
        assertNull(result.getAvisDepot());
    }

    @Test
    void noticeWithoutBillingIdentifierIsNotSent() throws Exception {
        Map<String, String> params = params(url);
        params.remove("identifiant.facturation");
        // Counting before and after shows that nothing reached the server: the client fails with
        // AAT_CLIENT_001 first.
        int sent = server.getNotices().size();
        AATResult result = send(params, notice());

        assertEquals("AAT_CLIENT_001", result.getErreurCode());
        assertTrue(result.getErreurMessage().startsWith("Erreur lors de l'appel du service AAT : Identifiant de facturation absent"),
                result.getErreurMessage());
        assertEquals(sent, server.getNotices().size());
    }

}
