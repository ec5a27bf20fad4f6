/*
 * Carries the outcome of one share attempt: the message text, a separate result message and a code
 * naming the channel used.
 */
package com.renteto.liquid.domain;

/**
 * Result of sharing a coupon: how it was shared and the message text.
 */
public class LiquidShareMessage {

    /**
     * COULD_NOT_SHARE marks a failed share; each of the other three names the channel that worked.
     */
    public enum ResultCode {SHARED_BY_APP, SHARED_ON_SMS, SHARED_BY_URL, COULD_NOT_SHARE}

    private String message;
    private String resultMessage;
    private ResultCode resultCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

}
