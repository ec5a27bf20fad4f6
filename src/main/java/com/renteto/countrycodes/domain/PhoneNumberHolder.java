/*
 * Immutable holder for a region code (which can be null), the national part of a phone number and
 * the full number string, all fixed in the constructor.
 */
package com.renteto.countrycodes.domain;

public class PhoneNumberHolder {

    public final String countryCode;

    public final String phoneNumber;

    public final String phoneNumberFull;

    public PhoneNumberHolder(String countryCode, String phoneNumber, String phoneNumberFull) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.phoneNumberFull = phoneNumberFull;
    }

}
