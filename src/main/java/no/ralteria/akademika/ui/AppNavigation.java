/*
 * Picks the next screen at app start or after an onboarding step, then starts it with a fade
 * animation. openApp checks in a fixed order whether the welcome screen was shown, whether the
 * user is logged in and whether an institution is selected, and the first unmet check decides the
 * target. Only when all three pass does it read the stored consents to choose between the terms
 * notice, the customer club join screen and HomeActivity. The private helper reads the same stored
 * consents and the signed-in user's email to decide whether joining the club is suggested.
 */
package no.ralteria.akademika.ui;

import android.app.Activity;
import android.content.Intent;

import com.alexvasilkov.android.commons.utils.NavHelper;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidConsent;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidUserInfo;

import no.ralteria.akademika.logic.prefs.AppPreferences;
import no.ralteria.akademika.ui.activity.HomeActivity;
import no.ralteria.akademika.ui.activity.RegistrationActivity;
import no.ralteria.akademika.ui.activity.TermsUpdateNoticeActivity;
import no.ralteria.akademika.ui.activity.UserStoresMainActivity;
import no.ralteria.akademika.ui.activity.WelcomeActivity;
import no.ralteria.akademika.ui.activity.customerclub.CustomerClubJoinActivity;

public class AppNavigation {

    private AppNavigation() {
        // Prevent instantiation
    }

    /**
     * Open next Activity and set correct navigation flow. Currently following the flow:
     * WelcomeActivity -> RegistrationActivity -> UserStoresMainActivity
     * -> TermsUpdateNoticeActivity / CustomerClubJoinActivity / HomeActivity
     * @param currentActivity The Activity that currently is running.
     */
    public static void openApp(Activity currentActivity) {
        // Every branch below assigns startIntent exactly once, so the single start call at the end
        // covers each path.
        Intent startIntent;
        if (!AppPreferences.isWelcomeScreenShown()) {
            startIntent = new Intent(currentActivity, WelcomeActivity.class);
        } else if (!LiquidServices.isUserLoggedIn()) {
            startIntent = new Intent(currentActivity, RegistrationActivity.class);
        } else if (!AppPreferences.hasSelectedInstitution()) {
            startIntent = UserStoresMainActivity.create(currentActivity, false);
        } else {
            LiquidConsents liquidConsents = LiquidPreferences.getConsents();

            if(liquidConsents == null) {
                // No stored consents, go straight to the main screen
                startIntent = new Intent(currentActivity, HomeActivity.class);
            }
            else if(!liquidConsents.isMasterConsentApproved()) {
                startIntent = new Intent(currentActivity, TermsUpdateNoticeActivity.class);
            }
            else if(!AppPreferences.isJoinCustomerClubShownDuringOnboarding()
                    && shouldSuggestUserToJoinCustomerClubDuringOnboarding()) {
                startIntent = CustomerClubJoinActivity.getStartIntentForOnboarding(currentActivity);
            } else {
                startIntent = new Intent(currentActivity, HomeActivity.class);
            }
        }

        NavHelper.from(currentActivity)
                .animate(NavHelper.FADE)
                .start(startIntent);
    }

    /**
     * Returns true when no email is known or the optional email consent is missing or unapproved;
     * for example, an email with an unapproved consent gives true, and only an email together with
     * an approved consent gives false.
     */
    private static boolean shouldSuggestUserToJoinCustomerClubDuringOnboarding() {
        boolean emailConsentIsApproved = false;
        LiquidConsents consents = LiquidPreferences.getConsents();
        LiquidUserInfo userInfo = LiquidServices.getUserInfo();

        // Missing user info or missing consents count as no email and no consent rather than
        // causing a failure.
        String userEmail = userInfo == null ? null : userInfo.getEmail();

        LiquidConsent emailConsent = consents == null ? null
                : consents.getOptionalConsent(LiquidConsents.CONSENT_NAME_EMAIL);
        if (emailConsent != null && emailConsent.isConsentApproved()) {
            emailConsentIsApproved = true;
        }

        if(userEmail == null || !emailConsentIsApproved) {
            return true;
        }

        return false;
    }
}
