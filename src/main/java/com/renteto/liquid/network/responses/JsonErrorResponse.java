package com.renteto.liquid.network.responses;

import com.renteto.liquid.network.exceptions.LiquidServiceException;

/**
 * Error part of any response: a body with a ResultCode other than "0" is an error.
 */
public class JsonErrorResponse {

    private static final String CODE_OK = "0";

    /**
     * Field names match the JSON keys exactly. Renaming them breaks parsing.
     */
    private String ResultCode;
    private String ResultMessage;

    public void check() throws LiquidServiceException {
        // A missing ResultCode counts as success, the same as "0".
        if (ResultCode != null && !CODE_OK.equals(ResultCode)) {
            throw new LiquidServiceException(ResultCode, ResultMessage);
        }
    }

}
