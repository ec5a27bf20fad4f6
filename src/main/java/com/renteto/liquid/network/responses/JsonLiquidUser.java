/*
 * Builds a LiquidUserResponse around a LiquidUserInfo. Profile fields are normalized: the phone
 * gets a plus sign, the birthday is parsed and only the first email is kept. User groups go
 * through JsonLiquidUserGroup, and the consent list is split into one mandatory master consent and
 * the optional rest. A bad birthday is only logged, but a null consent list or one without a
 * mandatory consent throws ParseException and fails the whole conversion.
 */
package com.renteto.liquid.network.responses;

import android.util.Log;

import com.alexvasilkov.android.commons.converters.ConvertUtils;
import com.alexvasilkov.android.commons.converters.Convertable;
import com.alexvasilkov.android.commons.dates.ThreadSafeDateFormatter;
import com.renteto.liquid.domain.LiquidConsent;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.domain.LiquidUserResponse;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JsonLiquidUser implements Convertable<LiquidUserResponse> {

    /**
     * Dates are read as yyyy-MM-dd in GMT, so "1990-05-17" becomes midnight GMT on that day
     * whatever the device time zone.
     */
    public static final ThreadSafeDateFormatter BIRTHDAY_FORMATTER = new ThreadSafeDateFormatter(
            "yyyy-MM-dd", ThreadSafeDateFormatter.GMT);

    private String UserId;

    private String Culture;
    private String Msn;
    private String DateOfBirth;
    private String[] Emails;
    private List<JsonLiquidUserGroup> UserGroups;
    private String UserMyPage;

    private List<JsonLiquidConsentSituation> Consents;

    private String[] PreferredStores;
    private String[] SelectedPreferredStores;


    @Override
    public LiquidUserResponse convert() throws ParseException {
        LiquidUserInfo userInfo = new LiquidUserInfo();

        // Adding "+" prefix to phone number
        userInfo.setPhone(Msn == null ? null : "+" + Msn);

        userInfo.setBirthday(parseBirthday(DateOfBirth));

        userInfo.setCulture(Culture);
        userInfo.setUserGroups(ConvertUtils.convert(UserGroups));
        userInfo.setUserPage(UserMyPage);

        // Only the first address is kept, and a null or empty array leaves the email null.
        userInfo.setEmail(Emails == null || Emails.length == 0 ? null : Emails[0]);

        LiquidUserResponse userInfoResponse = new LiquidUserResponse();
        userInfoResponse.setUserId(UserId);
        userInfoResponse.setUser(userInfo);
        userInfoResponse.setConsents(parseConsents(Consents));
        userInfoResponse.setPreferredStoresIds(PreferredStores);
        userInfoResponse.setFavoriteStoresIds(SelectedPreferredStores);

        return userInfoResponse;
    }

    /**
     * Unlike a consent problem, a malformed birthday does not abort convert(): it is logged and
     * the birthday is left null.
     */
    private static Date parseBirthday(String dateOfBirth) {
        try {
            return dateOfBirth == null ? null : BIRTHDAY_FORMATTER.parse(dateOfBirth);
        } catch (ParseException e) {
            Log.e("LIQUID", "User has wrong birthday: " + dateOfBirth);
            return null;
        }
    }

    private static LiquidConsents parseConsents(List<JsonLiquidConsentSituation> consents)
            throws ParseException {
        if (consents == null) {
            throw new ParseException("Cannot parse consent object", 0);
        }

        LiquidConsents liquidConsents = new LiquidConsents();
        LiquidConsent master = null;
        List<LiquidConsent> optional = new ArrayList<>();
        for (JsonLiquidConsentSituation consentSituation : consents) {
            LiquidConsent consent = ConvertUtils.convert(consentSituation);
            // If several consents are mandatory, the last one becomes master; optional consents
            // keep their list order.
            if (consent.isMandatory()) {
                master = consent;
            } else {
                optional.add(consent);
            }
        }

        // An empty consent list also ends here, since no master was found.
        if (master == null) {
            throw new ParseException("Unable to find master consent", 0);
        }

        liquidConsents.setMasterConsent(master);
        liquidConsents.setOptionalConsents(optional);

        return liquidConsents;
    }

}
