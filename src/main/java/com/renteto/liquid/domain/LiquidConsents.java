/*
 * Holds one master consent and a list of optional consents, and answers questions about their
 * states. The query methods read masterConsent and optionalConsents directly, so both must be set
 * before they are called.
 */
package com.renteto.liquid.domain;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class LiquidConsents {

    // Name that a caller can pass to getOptionalConsent to find the email consent.
    public static final String CONSENT_NAME_EMAIL = "Email";

    private LiquidConsent masterConsent;
    private List<LiquidConsent> optionalConsents;

    public LiquidConsent getMasterConsent() {
        return masterConsent;
    }

    public void setMasterConsent(LiquidConsent masterConsent) {
        this.masterConsent = masterConsent;
    }

    public List<LiquidConsent> getOptionalConsents() {
        return optionalConsents;
    }

    public void setOptionalConsents(List<LiquidConsent> optionalConsents) {
        this.optionalConsents = optionalConsents;
    }

    // True only when the master consent's state is exactly APPROVED.
    public boolean isMasterConsentApproved() {
        return masterConsent.getState() == LiquidConsent.State.APPROVED;
    }

    // Stops at the first RENEWAL_REQUIRED; an empty list gives false.
    public boolean hasPendingOptionalConsents() {
        for (LiquidConsent consent : optionalConsents) {
            if (consent.getState() == LiquidConsent.State.RENEWAL_REQUIRED) {
                return true;
            }
        }
        return false;
    }

    // Calls equals on consentName, so it must not be null; returns the first consent with that
    // name, or null.
    public LiquidConsent getOptionalConsent(String consentName) {
        for (LiquidConsent consent : optionalConsents) {
            if (consentName.equals(consent.getName())) {
                return consent;
            }
        }
        return null;
    }

    // Example: consents with id 1 (default true, NONE), id 2 (default true, APPROVED) and id 3
    // (default false, NONE) give [1]. The list keeps the order of optionalConsents.
    public List<Integer> getDefaultConsentIds() {
        List<Integer> consents = new ArrayList<>();
        for (LiquidConsent consent : optionalConsents) {
            if (shouldApproveByDefault(consent)) {
                consents.add(consent.getId());
            }
        }
        return consents;
    }

    // A consent is pre-approved only if its default state is true and it has no state yet.
    private static boolean shouldApproveByDefault(LiquidConsent consent) {
        return consent.isDefaultState() && consent.getState() == LiquidConsent.State.NONE;
    }

}
