/*
 * Maps the parsed Status text of a PIN request to a RegistrationSmsStatus; matching is exact and
 * case-sensitive, so a null or any other value, such as "sent", gives UNKNOWN.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.RegistrationSmsStatus;

/**
 * PIN request result: "Sent" or "OnItsWay"; anything else is UNKNOWN.
 */
public class JsonLiquidRegistrationFirstStep implements Convertable<RegistrationSmsStatus> {

    private String Status;

    @Override
    public RegistrationSmsStatus convert() {
        if ("Sent".equals(Status)) return RegistrationSmsStatus.SENT;
        if ("OnItsWay".equals(Status)) return RegistrationSmsStatus.ON_ITS_WAY;
        return RegistrationSmsStatus.UNKNOWN;
    }

}
