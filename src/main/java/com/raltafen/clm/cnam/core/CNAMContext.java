package com.raltafen.clm.cnam.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters and state of the calls made by one thread.
 */
public class CNAMContext {

    private final Map<String, String> parameters = new HashMap<String, String>();
    private String errorCode;
    private boolean readFacturation;

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void clear() {
        parameters.clear();
        errorCode = null;
        readFacturation = false;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * When set, the SAML assertion of the next calls carries the billing identifier.
     */
    public boolean isReadFacturation() {
        return readFacturation;
    }

    public void setReadFacturation(boolean readFacturation) {
        this.readFacturation = readFacturation;
    }

}
