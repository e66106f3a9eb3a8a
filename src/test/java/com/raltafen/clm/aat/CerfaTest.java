/*
 * Checks the PDFs that AATClient.creerCerfa builds from a notice. It covers which pages each CERFA
 * type gives, how grand regime 03 drops copy 3, and the form field values derived from notice
 * entries. Each test initialises the client with the shared params first.
 */
package com.raltafen.clm.aat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The CERFA PDFs.
 */
class CerfaTest extends AATTestSupport {

    /**
     * These are the page headings as pages reads them. COPY is followed by the copy number, so
     * COPY + 3 is the heading of copy 3.
     */
    static final String PRINTED = "Notice - avis d'arrêt de travail imprimé";
    static final String SENT = "Notice - avis d'arrêt de travail télétransmis";
    static final String COPY = "Avis d'arrêt de travail - modèle cerfa 10170*04 - volet ";


    @BeforeEach
    void init() throws Exception {
        // Runs before each test, so creerCerfa always sees a client set up with this class's
        // server address and folder.
        AATClient.Factory.getInstance().init(params(url));
    }

    /**
     * The grand regime goes into the notice rather than the init parameters, so each call can pick
     * 01 or 03.
     */
    private byte[] cerfa(String type, String grandRegime) throws Exception {
        Map<String, String> notice = notice();
        notice.put("aat.cerfa.type", type);
        notice.put("contexteBAM.couverture.grandRegime", grandRegime);
        return AATClient.Factory.getInstance().creerCerfa(notice);
    }

    @Test
    void eachTypeGivesItsNoticeAndPages() throws Exception {
        assertEquals(Arrays.asList(PRINTED, COPY + 1, COPY + 2, COPY + 3), pages(cerfa("aat.cerfa.impression", "01")));
        assertEquals(Arrays.asList(SENT, COPY + 1, COPY + 2, COPY + 3),
                pages(cerfa("aat.cerfa.teletransmission.complet", "01")));
        assertEquals(Arrays.asList(SENT, COPY + 3), pages(cerfa("aat.cerfa.teletransmission.partiel", "01")));
        // A type outside the three known ones gives null instead of a PDF.
        assertNull(cerfa("aat.cerfa.autre", "01"));
    }

    @Test
    void rsiLeavesPageThreeOut() throws Exception {
        // With grand regime 03, copy 3 is left out for every type and the RSI field reads O; with
        // 01 it reads N.
        byte[] printed = cerfa("aat.cerfa.impression", "03");
        assertEquals(Arrays.asList(PRINTED, COPY + 1, COPY + 2), pages(printed));
        assertEquals("O", fields(printed).get("RSI"));
        assertEquals(Arrays.asList(SENT, COPY + 1, COPY + 2),
                pages(cerfa("aat.cerfa.teletransmission.complet", "03")));
        assertEquals(Arrays.asList(SENT), pages(cerfa("aat.cerfa.teletransmission.partiel", "03")));
    }

    @Test
    void fieldsCarryWhatSoap2pdfMakesOfTheNotice() throws Exception {
        // Four copies of a 26-character text make 104 characters. The first 90 fill ADRESSE
        // EMPLOYEUR and the other 14 go to ADRESSE EMPLOYEUR 2.
        String employerAddress = StringUtils.repeat("1 avenue de la République ", 4);
        Map<String, String> notice = notice();
        notice.put("aat.cerfa.type", "aat.cerfa.teletransmission.complet");
        notice.put("aat.date.cerfa", "2026-12-17");
        notice.put("avisArretTravail.type", "P");
        notice.put("avisArretTravail.assure.activite.statut", "se");
        notice.put("avisArretTravail.assure.activite.info", "CH");
        notice.put("avisArretTravail.assure.activite.fin", "2026-11-30");
        notice.put("avisArretTravail.employeur.adresse.ligne", employerAddress);
        // Pipe-separated parts fill separate fields in order; for example, A|Les Tilleuls gives
        // BATIMENT A and CODE RESIDENCE Les Tilleuls.
        notice.put("avisArretTravail.assure.adresse.complement", "A|Les Tilleuls");
        notice.put("avisArretTravail.assure.adresse.pointRemise", "B|3|12");
        notice.put("avisArretTravail.assure.sortieStandard.autorise", "O");
        notice.put("avisArretTravail.assure.sortieStandard.date", "2026-12-18");
        Map<String, String> fields = fields(AATClient.Factory.getInstance().creerCerfa(notice));

        // Notice type P is expected to come out as prolongation.
        assertEquals("prolongation", fields.get("ARRET"));
        // ISO dates become ddMMyyyy, so 2026-12-17 gives 17122026. The end date is also written
        // out in French words.
        assertEquals("17122026", fields.get("DATE CERTIFICAT"));
        assertEquals("SANS", fields.get("ACTIVITE"));
        assertEquals("Chômage indemnisé", fields.get("PRECISION SITUATION"));
        assertEquals("30112026", fields.get("DATE CESSATION ACTIVITE"));
        assertEquals(employerAddress.substring(0, 90), fields.get("ADRESSE EMPLOYEUR"));
        assertEquals(employerAddress.substring(90), fields.get("ADRESSE EMPLOYEUR 2"));
        assertEquals("23 décembre 2026", fields.get("DATE FIN ARRET EN LETTRES"));
        assertEquals("A", fields.get("BATIMENT"));
        assertEquals("Les Tilleuls", fields.get("CODE RESIDENCE"));
        assertEquals(Arrays.asList("B", "3", "12"), Arrays.asList(fields.get("ESCALIER"), fields.get("ETAGE"), fields.get("APPARTEMENT")));
        assertEquals("OUI", fields.get("SORTIES AUTORISEES"));
        assertEquals("18122026", fields.get("DATE DEPART SORTIES AUTORISEES"));
        // No accident-by-third-party entry is given, so that field is expected to read NON.
        assertEquals("NON", fields.get("ACCIDENT TIERS"));
        assertEquals("0175100010", fields.get("CODE ORGANISME"));
        assertEquals("Claire MARTIN 10001234567", fields.get("IDENTIFICATION PRATICIEN"));
        assertEquals("N", fields.get("RSI"));
    }

    @Test
    void unreadableCertificateDateGivesToday() throws Exception {
        Map<String, String> notice = notice();
        notice.put("aat.cerfa.type", "aat.cerfa.impression");
        // A date text that cannot be read makes the certificate date fall back to today, compared
        // here in the same ddMMyyyy pattern.
        notice.put("aat.date.cerfa", "");
        assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date()),
                fields(AATClient.Factory.getInstance().creerCerfa(notice)).get("DATE CERTIFICAT"));
    }

}
