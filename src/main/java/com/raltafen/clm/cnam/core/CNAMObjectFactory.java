/*
 * Fills a new LPS header from the current thread's context parameters, then sets its computed
 * values.
 */
package com.raltafen.clm.cnam.core;

import com.raltafen.clm.beans.BeanConverter;
import com.raltafen.clm.cnam.core.util.DateUtils;
import com.raltafen.clm.security.CLMSecurityContext;

import java.util.UUID;

import siram.lps.ctxlps.ContexteLPS;

/**
 * Builds the context headers of the calls.
 */
public enum CNAMObjectFactory {

    INSTANCE;

    /**
     * The LPS header from the context's "contexteLPS.*" parameters, with its computed values.
     */
    public ContexteLPS createContextLPS() {
        BeanConverter beanConverter = new BeanConverter();
        // COOL skips contexteLPS keys that match no header property instead of failing the whole
        // header.
        beanConverter.setPolicy(BeanConverter.Policy.COOL);
        beanConverter.setPrefix("contexteLPS.");
        ContexteLPS contexteLPS = new ContexteLPS();
        beanConverter.putMetadata(contexteLPS, CNAMContextHolder.currentContext().getParameters());
        // These are set after the copy, so they win over any parameter for the same path; id and
        // time differ on each call.
        contexteLPS.setId(UUID.randomUUID().toString());
        contexteLPS.setNature("CTXLPS");
        contexteLPS.setVersion("01_00");
        contexteLPS.setEmetteur(CLMSecurityContext.get().getKeyStoreInfo().getNameId());
        contexteLPS.setTemps(DateUtils.INSTANCE.currentXMLDateUTC());
        return contexteLPS;
    }

}
