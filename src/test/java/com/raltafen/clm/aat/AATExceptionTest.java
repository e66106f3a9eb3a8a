/*
 * Checks how AATException builds its messages: a known code takes its French label with the
 * parameter filled in, and code 999 gets the technical-error label.
 */
package com.raltafen.clm.aat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AATExceptionTest {

    @Test
    void labelsComeFromTheFrenchBundleElseTheCodeAndParameters() {
        AATException e = new AATException("AAT_CLIENT_003", "/tmp/avis.pdf");
        assertEquals("Impossible d'écrire le fichier : /tmp/avis.pdf", e.getMessage());
        assertEquals("AAT_CLIENT_003", e.getErrorCode());
        assertEquals("Erreur technique : disque plein", AATException.getError("999", "disque plein"));
        // An unknown code gives the code and the parameter joined by a space.
        assertEquals("AAT-F09 Clé absente", new AATException("AAT-F09", "Clé absente").getMessage());
    }

}
