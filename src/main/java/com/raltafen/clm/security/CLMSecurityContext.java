package com.raltafen.clm.security;

/**
 * What is known of the key store in use: the subject of its certificate, used as name id.
 */
public final class CLMSecurityContext {

    private static final CLMSecurityContext INSTANCE = new CLMSecurityContext();

    private volatile KeyStoreInfo keyStoreInfo = new KeyStoreInfo(null);

    private CLMSecurityContext() {
    }

    public static CLMSecurityContext get() {
        return INSTANCE;
    }

    public KeyStoreInfo getKeyStoreInfo() {
        return keyStoreInfo;
    }

    public void setKeyStoreInfo(KeyStoreInfo keyStoreInfo) {
        this.keyStoreInfo = keyStoreInfo;
    }

    public static class KeyStoreInfo {

        private final String nameId;

        public KeyStoreInfo(String nameId) {
            this.nameId = nameId;
        }

        public String getNameId() {
            return nameId;
        }

    }

}
