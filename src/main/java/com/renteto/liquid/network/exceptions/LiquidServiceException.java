package com.renteto.liquid.network.exceptions;

import java.io.IOException;

/**
 * Error reported by the backend (or a client-side rule), identified by its error code.
 */
public class LiquidServiceException extends IOException {

    private final String errorCode;
    private final String errorMessage;

    public LiquidServiceException(String errorCode, String errorMessage) {
        // The message reads "code: message". Both parts stay available separately through the
        // getters.
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
