/*
 * Tests the init checks of the AATClient singleton and its referential cache against AATServer.
 * The ordered methods share the client and the class folder, so each step relies on the files and
 * the check date that the previous step left.
 */
package com.raltafen.clm.aat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.clm.aat.impl.AATReferentielFiles;
import com.raltafen.clm.cnam.core.CNAMException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.joda.time.DateTimeUtils;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Factory, init and the referentials, against the stand-in; the methods share the client and its
 * folder, in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReferentielTest extends AATTestSupport {

    @Test
    @Order(1)
    void initRefusesMissingAddressOrUnreadableCard() {
        // A null url leaves aat.client.prefixUrl null, which init refuses with AAT_CLIENT_000.
        Map<String, String> params = params(null);
        AATException e = assertThrows(AATException.class, () -> AATClient.Factory.getInstance().init(params));
        assertEquals("AAT_CLIENT_000", e.getErrorCode());
        assertEquals("L'adresse du service AAT n'est pas renseignée (aat.client.prefixUrl)", e.getMessage());

        Map<String, String> badPin = params(url);
        // A wrong PIN fails while the card's key store is read, giving a CNAMException rather than
        // an AATException.
        badPin.put("cps.pin", "000000");
        assertThrows(CNAMException.class, () -> AATClient.Factory.getInstance().init(badPin));
    }

    @Test
    @Order(2)
    void firstCallDownloadsAndSecondCallTheSameDayDoesNot() throws Exception {
        AATClient client = AATClient.Factory.getInstance();
        // The factory gives the same instance each time, which is why state carries across tests.
        assertSame(client, AATClient.Factory.getInstance());
        client.init(params(url));

        String motifs = client.getReferentielMotifs();
        assertTrue(motifs.contains("<code>LOMB</code>") && motifs.contains("<code>GRIP</code>"));
        // The server returns only the motifs whose filter matches the request, and DEPR is not in
        // filter 1.
        assertFalse(motifs.contains("DEPR"), "only the motifs of filter 1");
        // The first call fetches the versions, then both lists.
        assertEquals(Arrays.asList("getVersionsReferentiel", "getListeMotifs", "getDureesIndicatives"), server.getCalls());
        for (String file : Arrays.asList("clm-aat.properties", "clm-aat-motifs.xml", "clm-aat-durees.xml")) {
            assertTrue(Files.exists(folder.resolve(file)), file);
        }
        // A fresh AATReferentielFiles on the same folder reads the saved check and needs no new
        // one.
        assertFalse(new AATReferentielFiles(folder.toString()).mustVerify(), "the check is saved");

        assertTrue(client.getReferentielDurees().contains("<dureeIndicative>5</dureeIndicative>"));
        // Durations come from the saved file, so the call count stays at 3.
        assertEquals(3, server.getCalls().size());
    }

    @Test
    @Order(3)
    void missingFileBringsNewCheck() throws Exception {
        server.getCalls().clear();
        // Deleting one list file forces a new check, which fetches both lists again.
        Files.delete(folder.resolve("clm-aat-durees.xml"));
        assertTrue(AATClient.Factory.getInstance().getReferentielDurees().contains("LOMB"));
        assertEquals(Arrays.asList("getVersionsReferentiel", "getListeMotifs", "getDureesIndicatives"), server.getCalls());
    }

    @Test
    @Order(4)
    void newVersionIsPickedUpAtNextDayCheck() throws Exception {
        server.getCalls().clear();
        Path data = folder.resolve(DATA_FILE);
        // Only the motifs version changes in the copied data, with GRIP renamed to ANGI.
        Files.writeString(data, Files.readString(data).replace("<versionMotifs>2026.1", "<versionMotifs>2026.2")
                .replace("<code>GRIP</code>", "<code>ANGI</code>"));
        AATClient client = AATClient.Factory.getInstance();
        assertFalse(client.getReferentielMotifs().contains("ANGI"), "no check the same day");
        // Joda time is moved 25 hours ahead, into the next day, so the daily check runs. The
        // finally block restores the system clock for later tests.
        DateTimeUtils.setCurrentMillisOffset(25 * 3600 * 1000L);
        try {
            assertTrue(client.getReferentielMotifs().contains("ANGI"));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        // Only the motifs are fetched again, because the durations version is unchanged.
        assertEquals(Arrays.asList("getVersionsReferentiel", "getListeMotifs"), server.getCalls());
    }

}
