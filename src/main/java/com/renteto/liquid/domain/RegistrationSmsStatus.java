/*
 * Each SMS registration status pairs an error flag with the id of the string resource that holds
 * its message; SENT is the only status that is not an error.
 */
package com.renteto.liquid.domain;

import com.renteto.liquid.R;

public enum RegistrationSmsStatus {

    SENT(false, R.string.liquid_registration_sms_sent),
    ON_ITS_WAY(true, R.string.liquid_registration_sms_on_its_way),
    UNKNOWN(true, R.string.liquid_registration_sms_try_again);

    /**
     * Public final fields, set once by the constructor for each constant.
     */
    public final boolean isError;
    public final int messageId;

    RegistrationSmsStatus(boolean isError, int messageId) {
        this.isError = isError;
        this.messageId = messageId;
    }

}
