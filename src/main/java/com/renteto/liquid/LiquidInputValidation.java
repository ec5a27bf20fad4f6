/*
 * Validates phone numbers and PINs with fixed patterns. A failing value throws
 * LiquidServiceException with a code and a localised message.
 */
package com.renteto.liquid;

import com.renteto.liquid.network.exceptions.LiquidServiceException;

import java.util.regex.Pattern;

/**
 * Checks user input before it is sent; this variant throws instead of reporting to a handler.
 */
public class LiquidInputValidation {

    /**
     * Matches the whole string: "+4722345678" passes, "22 34 56 78" fails on the spaces, and 7 or
     * 16 digits fail on length.
     */
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{8,15}");
    private static final Pattern PIN = Pattern.compile("\\d{4,8}");

    /**
     * One shared instance, which holds no state.
     */
    private static final LiquidInputValidation WITHOUT_ERROR_HANDLING = new LiquidInputValidation();

    private LiquidInputValidation() {
    }

    public static LiquidInputValidation withoutErrorHandling() {
        return WITHOUT_ERROR_HANDLING;
    }

    public void checkPhone(String phone) throws LiquidServiceException {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            // The message is read through LiquidServices.getContext, so LiquidServices.init must
            // have run first.
            throw new LiquidServiceException("INVALID PHONE",
                    LiquidServices.getContext().getString(R.string.liquid_error_invalid_phone));
        }
    }

    public void checkPin(String pin) throws LiquidServiceException {
        if (pin == null || !PIN.matcher(pin).matches()) {
            throw new LiquidServiceException("INVALID PIN",
                    LiquidServices.getContext().getString(R.string.liquid_error_invalid_pin));
        }
    }

}
