package com.raltafen.clm.aat;

import com.raltafen.clm.cnam.core.CNAMException;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Exceptions for AAT module
 *
 *<pre>
 * throw new AATException("ERROR_CODE", "argument");
 * </pre>
 *
 */
public class AATException extends CNAMException {

    /**
     * The bundle is loaded once when the class initialises and asks for French labels. A missing
     * bundle stops the class from loading.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.raltafen.clm.aat.i18n.exception", Locale.FRENCH);

    /**
     * Creation d'une exception liée au module AAT
     * @param code  code is a key for the dictionnary com.raltafen.clm.aat.i18n.exception 
     * @param params parameters to include in code translation
     *
     */
    public AATException(String code, String... params) {
        super(getErrorLabel(BUNDLE, code, params));
        setErrorCode(code);
    }

    /**
     * This form keeps the label as given and sets no error code.
     */
    public AATException(String errorLabel) {
        super(errorLabel);
    }


    public static String getError(String code, String... params) {
        return getErrorLabel(BUNDLE, code, params);
    }

}
