/*
 * Maps each of the four operations of the AAT service to its SOAP action URN. getUrn gives the
 * text that is sent as the action of that call.
 */
package com.raltafen.clm.cnam.core.impl;

/**
 * The SOAP actions of the AAT service's operations.
 */
public enum TLSActions {

    GET_VERSIONS_REFERENTIEL("urn:ServiceAAT:getVersionsReferentiel"),
    GET_LISTE_MOTIFS("urn:ServiceAAT:getListeMotifs"),
    GET_DUREES_INDICATIVES("urn:ServiceAAT:getDureesIndicatives"),
    CREER_FLUX_AAT("urn:ServiceAAT:creerFluxAAT");

    private final String urn;

    TLSActions(String urn) {
        this.urn = urn;
    }

    public String getUrn() {
        return urn;
    }

}
