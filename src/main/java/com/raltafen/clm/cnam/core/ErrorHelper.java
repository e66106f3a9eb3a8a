package com.raltafen.clm.cnam.core;

/**
 * Turns any exception into one of the module's exception type.
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    /**
     * Gives e itself when it is of that type, else a new one of that type made from the code and
     * e's message, through its (String code, String... params) constructor.
     */
    public static <T extends CNAMException> T handleException(Exception e, String code, Class<T> type) {
        if (type.isInstance(e)) {
            return type.cast(e);
        }
        try {
            return type.getConstructor(String.class, String[].class).newInstance(code, new String[] { e.getMessage() });
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

}
