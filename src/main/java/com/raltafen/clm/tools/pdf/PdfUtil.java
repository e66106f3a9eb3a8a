/*
 * Static PDFBox helpers that read PDF input and write the result to the given output stream.
 * fillForm sets AcroForm field values, selectPages keeps and reorders pages, and concat joins
 * whole documents one after another. An IOException from PDFBox is rethrown as
 * UncheckedIOException, so callers need not declare it.
 */
package com.raltafen.clm.tools.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

/**
 * PDF form filling, page selection and concatenation.
 */
public final class PdfUtil {

    private PdfUtil() {
    }

    /**
     * Writes the template with each named field set to its value; null values and names the form
     * lacks are left out.
     */
    public static void fillForm(InputStream template, OutputStream out, Map<String, String> fields) {
        try (PDDocument document = PDDocument.load(template)) {
            PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                PDField field = acroForm.getField(entry.getKey());
                // An entry with a null value, or with a name the form lacks, is skipped, so that
                // field keeps the template's own value.
                if (field != null && entry.getValue() != null) {
                    field.setValue(entry.getValue());
                }
            }
            document.save(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the given pages (numbered from 1) of the document, in that order.
     */
    public static void selectPages(InputStream in, OutputStream out, Integer... pages) {
        try (PDDocument document = PDDocument.load(in)) {
            List<PDPage> selected = new ArrayList<PDPage>();
            for (Integer page : pages) {
                // Pages are collected before the tree is emptied, because each removal shifts the
                // indexes. Page 1 maps to index 0, and a number outside the document makes getPage
                // throw.
                selected.add(document.getPage(page - 1));
            }
            PDPageTree pageTree = document.getPages();
            // Emptying the tree by removing its first page until none is left, then adding the
            // kept pages back, gives the requested order. For example, pages 3 and 1 of a
            // four-page file give a two-page file that starts with the old page 3.
            while (pageTree.getCount() > 0) {
                pageTree.remove(0);
            }
            for (PDPage page : selected) {
                pageTree.add(page);
            }
            document.save(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the documents one after the other.
     */
    public static void concat(OutputStream out, InputStream[] inputs) {
        PDFMergerUtility merger = new PDFMergerUtility();
        for (InputStream in : inputs) {
            // Sources are appended in array order, so inputs[0] supplies the first pages of the
            // result.
            merger.addSource(in);
        }
        merger.setDestinationStream(out);
        try {
            // The merge buffers everything in main memory only, without temporary files.
            merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
