/*
 * Runs on each received CXF message and stores any status of 400 or above in the thread's context
 * as text; a status of 500, for example, becomes the string 500.
 */
package com.raltafen.clm.cnam.core.impl;

import com.raltafen.clm.cnam.core.CNAMContextHolder;

import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;

/**
 * Records the HTTP status of a failed answer as the context's error code.
 */
public class ErrorHandler extends AbstractPhaseInterceptor<Message> {

    public ErrorHandler() {
        super(Phase.RECEIVE);
    }

    @Override
    public void handleMessage(Message message) {
        Integer responseCode = (Integer) message.get(Message.RESPONSE_CODE);
        // Lower statuses leave an earlier error code in place; only CNAMContext.clear resets it.
        if (responseCode != null && responseCode >= 400) {
            CNAMContextHolder.currentContext().setErrorCode(String.valueOf(responseCode));
        }
    }

}
