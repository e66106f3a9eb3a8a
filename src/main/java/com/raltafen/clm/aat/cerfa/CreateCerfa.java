/*
 * Builds printable PDF documents from the parameters of the current context held by
 * CNAMContextHolder, which must be set before any public method runs. CerfaFields.soap2pdf turns
 * those parameters into form field values. createCerfa fills the form template, keeps only the
 * requested pages and writes them after a notice PDF into the caller's stream. The three entry
 * points choose the notice and the pages by whether the context's grand regime code equals "03".
 */
package com.raltafen.clm.aat.cerfa;

import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.tools.pdf.PdfUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class CreateCerfa {

    private static final String CODE_REGIME_RSI = "03";
    private static final String CERFA_FORM = "models/cerfa-1017004_01.pdf";
    private static final String NOTICE_IMPRESSION = "models/noticeImpression.pdf";
    private static final String NOTICE_TELETRANSMISSION = "models/noticeTeletransmission.pdf";

    public static void createCerfaImpression(OutputStream os) {
        Map<String, String> pdfFields = CerfaFields.soap2pdf(CNAMContextHolder.currentContext().getParameters());
        // With regime "03" the output is the notice followed by form pages 1 and 2; any other
        // value, or a missing one, adds page 3.
        if (isRegimeRSI()) {
            createCerfa(pdfFields, os, CERFA_FORM, NOTICE_IMPRESSION, 1, 2);
        } else {
            createCerfa(pdfFields, os, CERFA_FORM, NOTICE_IMPRESSION, 1, 2, 3);
        }
    }

    public static void createCerfaTeletransmissionComplet(OutputStream os) {
        Map<String, String> pdfFields = CerfaFields.soap2pdf(CNAMContextHolder.currentContext().getParameters());
        if (isRegimeRSI()) {
            createCerfa(pdfFields, os, CERFA_FORM, NOTICE_TELETRANSMISSION, 1, 2);
        } else {
            createCerfa(pdfFields, os, CERFA_FORM, NOTICE_TELETRANSMISSION, 1, 2, 3);
        }
    }
    
    public static void createCerfaTeletransmissionPartiel(OutputStream os) {
        Map<String, String> pdfFields = CerfaFields.soap2pdf(CNAMContextHolder.currentContext().getParameters());
        // For regime "03" the partial variant writes the notice alone, with no form pages.
        if (isRegimeRSI()) {
            PdfUtil.concat(os, new InputStream[] {
                    CreateCerfa.class.getClassLoader().getResourceAsStream(NOTICE_TELETRANSMISSION)
            });
        } else {
            // Otherwise only form page 3 follows the notice.
            createCerfa(pdfFields, os, CERFA_FORM, NOTICE_TELETRANSMISSION, 3);
        }
    }

    /**
     * Works in three in-memory passes: fill, select, concatenate. The notice always comes first in
     * the output, then the selected pages in the order selectPages produces them. Template and
     * notice are loaded as classpath resources by name.
     */
    public static void createCerfa(Map<String, String> pdfFields, OutputStream os, String model, String notice, Integer... pages) {
        ByteArrayOutputStream filledForm = new ByteArrayOutputStream();
        PdfUtil.fillForm(CreateCerfa.class.getClassLoader().getResourceAsStream(model), filledForm, pdfFields);
        ByteArrayOutputStream selectedPages = new ByteArrayOutputStream();
        // The filled form is re-read from its bytes because selectPages reads from a stream, not
        // from the buffer that fillForm wrote.
        PdfUtil.selectPages(new ByteArrayInputStream(filledForm.toByteArray()), selectedPages, pages);
        PdfUtil.concat(os, new InputStream[] {
                CreateCerfa.class.getClassLoader().getResourceAsStream(notice),
                new ByteArrayInputStream(selectedPages.toByteArray())
        });
    }

    private static boolean isRegimeRSI() {
        // The constant is the receiver of equals, so a missing key gives null and yields false
        // instead of throwing.
        return CODE_REGIME_RSI
                .equals(CNAMContextHolder.currentContext().getParameters().get("contexteBAM.couverture.grandRegime"));
    }

}
