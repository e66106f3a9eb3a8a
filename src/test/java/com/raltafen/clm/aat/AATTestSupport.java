/*
 * Base class for the AAT client tests. Before each test class it copies the referentials data file
 * into a temporary folder, starts AATServer on a free localhost port and keeps its address in url;
 * after the class it stops the server. Tests build the client settings with params and a notice
 * with notice, then read back the PDFs the client produces with fields and pages.
 */
package com.raltafen.clm.aat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import aatserver.AATServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the AAT server stand-in on a free localhost port for each test class, serving a copy of
 * its data file put in the class's folder, and gives the parameters a caller passes.
 */
abstract class AATTestSupport {

    static final String DATA_FILE = "referentiels.xml";

    /**
     * JUnit creates one folder per class and shares it among that class's tests. It holds the
     * server's data copy and also serves as the client's files directory.
     */
    @TempDir
    static Path folder;
    static AATServer server;
    static String url;

    @BeforeAll
    static void startServer() throws IOException {
        // Serving a copy means that a test which edits the data, such as by raising a version,
        // changes only this class's folder.
        server = new AATServer(Files.copy(Paths.get("stubs/data/referentiels.xml"), folder.resolve(DATA_FILE)));
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed before start so
        // the server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        url = server.start(port);
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /**
     * The url is a parameter so that a test can pass null and leave the service address empty.
     */
    static Map<String, String> params(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("aat.client.prefixUrl", url);
        params.put("aat.files.directory", folder.toString());
        params.put("cps.keystore.file", "stubs/data/cps.p12");
        params.put("cps.pin", "123456");
        params.put("identifiant.facturation", "123456780");
        params.put("contexteLPS.lps.nom", "Tests");
        params.put("contexteLPS.lps.idam.value", "IDAM-T");
        params.put("contexteBAM.couverture.grandRegime", "01");
        params.put("contexteBAM.couverture.organisme", "751");
        params.put("contexteBAM.couverture.codeCentre", "0001");
        return params;
    }

    static Map<String, String> notice() {
        Map<String, String> notice = new HashMap<String, String>();
        notice.put("avisArretTravail.type", "I");
        notice.put("avisArretTravail.assure.NIR", "1850775123456");
        // The server accepts key 08 for this NIR; tests change it to 09 to get a refusal.
        notice.put("avisArretTravail.assure.NIR.cle", "08");
        notice.put("avisArretTravail.assure.nomFamille", "DURAND");
        notice.put("avisArretTravail.assure.prenom", "Pierre");
        notice.put("avisArretTravail.assure.arretDeTravail.dateDeb", "2026-12-17");
        notice.put("avisArretTravail.assure.arretDeTravail.dateFin", "2026-12-23");
        return notice;
    }

    static Map<String, String> fields(byte[] pdf) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        try (PDDocument document = PDDocument.load(pdf)) {
            for (PDField field : document.getDocumentCatalog().getAcroForm().getFieldTree()) {
                // Keys are the fully qualified field names, and values are each field's value as
                // text.
                fields.put(field.getFullyQualifiedName(), field.getValueAsString());
            }
        }
        return fields;
    }

    static List<String> pages(byte[] pdf) throws IOException {
        List<String> pages = new ArrayList<String>();
        try (PDDocument document = PDDocument.load(new ByteArrayInputStream(pdf))) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int page = 1; page <= document.getNumberOfPages(); page++) {
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                // Only the first line of each page's text is kept, split on any line break, so
                // each page is identified by its heading, such as CerfaTest.SENT.
                pages.add(stripper.getText(document).split("\\R")[0]);
            }
        }
        return pages;
    }

}
