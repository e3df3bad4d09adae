package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;

/** Stand-in for pdfium's document handle (its native part does not run here): a PDFBox document. */
public class PdfDocument {
    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }
}
