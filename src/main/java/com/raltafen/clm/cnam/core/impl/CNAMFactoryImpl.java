package com.raltafen.clm.cnam.core.impl;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Gives the one Spring context of the module, made from its XML on first use.
 */
public final class CNAMFactoryImpl {

    private static final String CONTEXT_FILE = "clm-aat-context.xml";

    private static ApplicationContext applicationContext;

    private CNAMFactoryImpl() {
    }

    public static synchronized ApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            applicationContext = new ClassPathXmlApplicationContext(CONTEXT_FILE);
        }
        return applicationContext;
    }

}
