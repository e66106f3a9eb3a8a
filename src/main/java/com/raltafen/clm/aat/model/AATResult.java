/*
 * Holds the service's answer for one notice as plain fields. JAXB fills them straight from the
 * fields, so each XML element is named after its field (nir, not NIR), and the getters and setters
 * play no part in binding. The caller reads whichever fields the answer set; unset ones stay null.
 */
package com.raltafen.clm.aat.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Result of a notice: the receipt fields, its dates and PDF, or the error fields when the service
 * refused it. Bound by field, inside {@link AATResponse}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AATResult {

    private String identification;
    private String categorie;
    private String type;
    private String nir;
    private String nomFamille;
    private String prenom;
    /**
     * The three dates stay as the text the service sent; nothing here parses or checks them.
     */
    private String dateDebut;
    private String dateFin;
    private String dateDepot;
    /**
     * The receipt PDF; JAXB reads a byte array as base64 text, and the field stays null when the
     * answer has none, as the example's null check expects.
     */
    private byte[] avisDepot;
    /**
     * The same four error fields that CNAMError and CNAMException carry.
     */
    private String erreurCode;
    private String erreurMessage;
    private String erreurDetailCode;
    private String erreurDetailLabel;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The accessor pair is named NIR, while the field, and so the bound element, is nir.
     */
    public String getNIR() {
        return nir;
    }

    public void setNIR(String nir) {
        this.nir = nir;
    }

    public String getNomFamille() {
        return nomFamille;
    }

    public void setNomFamille(String nomFamille) {
        this.nomFamille = nomFamille;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }

    public String getDateDepot() {
        return dateDepot;
    }

    public void setDateDepot(String dateDepot) {
        this.dateDepot = dateDepot;
    }

    public byte[] getAvisDepot() {
        return avisDepot;
    }

    public void setAvisDepot(byte[] avisDepot) {
        this.avisDepot = avisDepot;
    }

    public String getErreurCode() {
        return erreurCode;
    }

    public void setErreurCode(String erreurCode) {
        this.erreurCode = erreurCode;
    }

    public String getErreurMessage() {
        return erreurMessage;
    }

    public void setErreurMessage(String erreurMessage) {
        this.erreurMessage = erreurMessage;
    }

    public String getErreurDetailCode() {
        return erreurDetailCode;
    }

    public void setErreurDetailCode(String erreurDetailCode) {
        this.erreurDetailCode = erreurDetailCode;
    }

    public String getErreurDetailLabel() {
        return erreurDetailLabel;
    }

    public void setErreurDetailLabel(String erreurDetailLabel) {
        this.erreurDetailLabel = erreurDetailLabel;
    }

}
