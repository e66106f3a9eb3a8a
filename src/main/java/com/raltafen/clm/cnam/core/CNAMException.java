package com.raltafen.clm.cnam.core;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Checked exception of the CNAM modules. The message is the label; the error code, detail code
 * and detail label tell the caller where it comes from.
 */
public class CNAMException extends Exception {

    private String errorCode;
    private String detailCode;
    private String detailLabel;

    public CNAMException(String message) {
        super(message);
    }

    public CNAMException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The bundle's label for the code, its {0}, {1}... filled with the parameters. A code that the
     * bundle lacks gives the code followed by the parameters.
     */
    public static String getErrorLabel(ResourceBundle bundle, String code, String... params) {
        if (code != null && bundle.containsKey(code)) {
            return MessageFormat.format(bundle.getString(code), (Object[]) params);
        }
        StringBuilder label = new StringBuilder(String.valueOf(code));
        for (String param : params) {
            label.append(' ').append(param);
        }
        return label.toString();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public String getDetailLabel() {
        return detailLabel;
    }

    public void setDetailLabel(String detailLabel) {
        this.detailLabel = detailLabel;
    }

}
