package com.raltafen.clm.cnam.core;

/**
 * Holds one {@link CNAMContext} per thread, made on first use.
 */
public final class CNAMContextHolder {

    private static final ThreadLocal<CNAMContext> CONTEXT = ThreadLocal.withInitial(CNAMContext::new);

    private CNAMContextHolder() {
    }

    public static CNAMContext currentContext() {
        return CONTEXT.get();
    }

}
