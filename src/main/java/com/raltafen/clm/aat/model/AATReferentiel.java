/*
 * Holds one loaded reference set: a list of motifs, a list of indicative durations per motif, and
 * the date it was built. Setters store the given lists as they are, and the date defaults to the
 * moment of construction.
 */
package com.raltafen.clm.aat.model;

import fr.cnamts.certificatmedical.MotifDureesIndicatives;
import fr.cnamts.certificatmedical.MotifUnique;

import java.util.Date;
import java.util.List;

public class AATReferentiel {

    /**
     * Set when the object is created, unless setDate replaces it.
     */
    private Date date = new Date();
    private List<MotifUnique> motifs;
    private List<MotifDureesIndicatives> durees;

    public List<MotifUnique> getMotifs() {
        return motifs;
    }

    public void setMotifs(List<MotifUnique> motifs) {
        this.motifs = motifs;
    }

    public List<MotifDureesIndicatives> getDurees() {
        return durees;
    }

    public void setDurees(List<MotifDureesIndicatives> durees) {
        this.durees = durees;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
