/*
 * Drives AATClient.callAat with XML requests built as a caller would write them, and checks the
 * XML answers against the local AATServer. The cases cover the referential paths, a sent notice
 * with its receipt PDF, a printed CERFA and three kinds of failure.
 */
package com.raltafen.clm.aat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The XML entry point, against the stand-in.
 */
class CallAatTest extends AATTestSupport {

    /**
     * The request as a caller writes it: one entry a parameter in the section.
     */
    private static String call(String section, Map<String, String> parameters) throws Exception {
        // For section cerfa and one parameter a=b, the text is the XML declaration followed by
        // requeteAAT, which holds cerfa, which holds an entry with key a and content b.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<requeteAAT>\n  <" + section + ">\n");
        parameters.forEach((key, value) -> xml.append("    <entry key=\"").append(key).append("\">").append(value).append("</entry>\n"));
        return AATClient.Factory.getInstance().callAat(xml.append("  </" + section + ">\n</requeteAAT>").toString());
    }

    private static Map<String, String> noticeParameters() {
        // Merges the connection settings with the notice fields, because one section carries both
        // in a single list of entries.
        Map<String, String> parameters = params(url);
        parameters.putAll(notice());
        return parameters;
    }

    @Test
    void referentielAnswersBothFilePaths() throws Exception {
        String answer = call("referentiel", params(url));
        // The answer carries absolute paths inside folder, the directory given as
        // aat.files.directory.
        assertTrue(answer.contains("<cheminMotifs>" + folder.resolve("clm-aat-motifs.xml").toAbsolutePath() + "</cheminMotifs>"), answer);
        assertTrue(answer.contains("<cheminDurees>" + folder.resolve("clm-aat-durees.xml").toAbsolutePath() + "</cheminDurees>"), answer);
        assertTrue(Files.readString(folder.resolve("clm-aat-motifs.xml")).contains("LOMB"));
    }

    @Test
    void transmettreWritesReceiptFollowedByPartialCerfa() throws Exception {
        Path avis = folder.resolve("avis.pdf");
        Map<String, String> notice = noticeParameters();
        // aat.chemin.avis names the file where the receipt PDF is written.
        notice.put("aat.chemin.avis", avis.toString());
        String answer = call("transmettre", notice);

        assertTrue(answer.contains("<nir>1850775123456</nir>") && answer.contains("<dateFin>2026-12-23</dateFin>"), answer);
        byte[] pdf = Files.readAllBytes(avis);
        // The file holds the receipt page, then the teletransmitted notice and copy 3 only, which
        // makes up the partial CERFA.
        assertEquals(Arrays.asList("Accusé de dépôt de l'avis d'arrêt de travail", CerfaTest.SENT, CerfaTest.COPY + 3),
                pages(pdf));
        assertEquals("DURAND Pierre", fields(pdf).get("assure"));
        assertEquals("O", server.getNotices().get(0).getInfo());
    }

    @Test
    void cerfaWritesItsFile() throws Exception {
        Path cerfa = folder.resolve("cerfa.pdf");
        Map<String, String> notice = noticeParameters();
        notice.put("aat.cerfa.type", "aat.cerfa.impression");
        notice.put("aat.chemin.cerfa", cerfa.toString());
        // A successful cerfa call answers with an empty reponseAAT element; the PDF goes only to
        // the file named by aat.chemin.cerfa.
        assertTrue(call("cerfa", notice).contains("<reponseAAT/>"));
        assertEquals(Arrays.asList(CerfaTest.PRINTED, CerfaTest.COPY + 1, CerfaTest.COPY + 2, CerfaTest.COPY + 3),
                pages(Files.readAllBytes(cerfa)));
    }

    @Test
    void failuresAnswerCnamError() throws Exception {
        Map<String, String> refused = noticeParameters();
        refused.put("avisArretTravail.assure.NIR.cle", "09");
        // A key the server refuses comes back as a message holding the server's error number and
        // label.
        assertTrue(call("transmettre", refused).contains("<message>Erreur n°500 : Clé du NIR erronée</message>"));

        Map<String, String> unwritable = noticeParameters();
        unwritable.put("aat.cerfa.type", "aat.cerfa.impression");
        // The directory named absent is never created, so the write fails and the answer carries
        // AAT_CLIENT_003 with the path.
        unwritable.put("aat.chemin.cerfa", folder.resolve("absent/cerfa.pdf").toString());
        String answer = call("cerfa", unwritable);
        assertTrue(answer.contains("<code>AAT_CLIENT_003</code>"), answer);
        assertTrue(answer.contains("<message>Impossible d'écrire le fichier : " + folder.resolve("absent/cerfa.pdf")), answer);

        // Unclosed XML is answered with code 999 rather than thrown.
        answer = AATClient.Factory.getInstance().callAat("<requeteAAT><cerfa>");
        assertTrue(answer.contains("<code>999</code><message>Erreur lors de l'appel du service AAT : "), answer);
    }

}
