/*
 * Holds one consent as received in a response. convert copies every field into a new
 * LiquidConsent, and parseState maps the state string onto the enum, so that the rest of the app
 * never sees raw state text.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidConsent;

/**
 * One consent and the user's situation for it; an unknown state reads as NONE.
 */
public class JsonLiquidConsentSituation implements Convertable<LiquidConsent> {

    private int ConsentId;
    private String Name;
    private String Title;
    private String Text;
    private String State;
    private boolean IsMandatory;
    private boolean DefaultState;

    @Override
    public LiquidConsent convert() {
        LiquidConsent consent = new LiquidConsent();
        consent.setId(ConsentId);
        consent.setName(Name);
        consent.setTitle(Title);
        consent.setText(Text);
        consent.setState(parseState(State));
        consent.setMandatory(IsMandatory);
        consent.setDefaultState(DefaultState);
        return consent;
    }

    /**
     * Matching is exact and case-sensitive. "approved", null or any new server value falls through
     * to NONE instead of throwing.
     */
    private static LiquidConsent.State parseState(String state) {
        if (state != null) {
            switch (state) {
                case "Approved":
                    return LiquidConsent.State.APPROVED;
                case "RenewalRequired":
                    return LiquidConsent.State.RENEWAL_REQUIRED;
                case "Revoked":
                    return LiquidConsent.State.REVOKED;
            }
        }
        return LiquidConsent.State.NONE;
    }

}
