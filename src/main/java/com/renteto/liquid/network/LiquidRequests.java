/*
 * Turns each backend operation into a RequestBuilder (method, path and params, some marked for
 * signing) and runs it through one shared RequestsHelper. init must run before any request. Most
 * operations pass through ensureUserId first, which registers the device via /initialize when no
 * user id is stored and then adds the id as a signed param. Calls that return a user go through
 * callForUser, which saves the returned profile, consents and store ids to LiquidPreferences.
 * callForUser also resets the last-updated times when the culture changes. getLanguage supplies
 * the culture and language and caches the server's language list in LiquidPreferences.
 */
package com.renteto.liquid.network;

import android.provider.Settings;
import android.util.Log;

import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.LiquidSettings;
import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidConsents;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidCouponCodeResult;
import com.renteto.liquid.domain.LiquidLanguage;
import com.renteto.liquid.domain.LiquidOffer;
import com.renteto.liquid.domain.LiquidRatingCategory;
import com.renteto.liquid.domain.LiquidRatingResult;
import com.renteto.liquid.domain.LiquidShareMessage;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.domain.LiquidStoreRating;
import com.renteto.liquid.domain.LiquidStoreRatingStats;
import com.renteto.liquid.domain.LiquidStoreTag;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.domain.LiquidUserResponse;
import com.renteto.liquid.domain.RegistrationSmsStatus;
import com.renteto.liquid.network.responses.JsonLiquidCheckFriendNumber;
import com.renteto.liquid.network.responses.JsonLiquidContentSections;
import com.renteto.liquid.network.responses.JsonLiquidCouponCodeResult;
import com.renteto.liquid.network.responses.JsonLiquidEmpty;
import com.renteto.liquid.network.responses.JsonLiquidLanguages;
import com.renteto.liquid.network.responses.JsonLiquidOffersResult;
import com.renteto.liquid.network.responses.JsonLiquidRatingCategories;
import com.renteto.liquid.network.responses.JsonLiquidRatingResult;
import com.renteto.liquid.network.responses.JsonLiquidRegistrationFirstStep;
import com.renteto.liquid.network.responses.JsonLiquidShareMessage;
import com.renteto.liquid.network.responses.JsonLiquidStoreRating;
import com.renteto.liquid.network.responses.JsonLiquidStoreRatingStats;
import com.renteto.liquid.network.responses.JsonLiquidStoreTags;
import com.renteto.liquid.network.responses.JsonLiquidStores;
import com.renteto.liquid.network.responses.JsonLiquidUser;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Facade over the Liquid backend requests.
 */
public class LiquidRequests {

    /**
     * Created by init and null before it, so every request method that reaches the helper fails
     * with a NullPointerException until init has run.
     */
    private static RequestsHelper sHelper;


    private LiquidRequests() {
        // Utility class. Can't instantiate
    }


    /**
     * Removes only one trailing slash. A base ending in "api/" becomes "api" and then joins
     * "/user" with a single slash, but "api//" would still end in "/".
     */
    public static void init(LiquidSettings settings) {
        String url = settings.getUrl();

        // Making sure url will not end with '/' symbol.
        // In this case it will match format requirements in RequestsHelper.prepareRequest() method.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        // The salt is used for every request signature, and the verbose flag turns on full request
        // and response body logging.
        sHelper = new RequestsHelper(url, settings.getSalt(), settings.isVerbose());
    }


    /**
     * Makes sure {@link LiquidPreferences#getUserId()} is not null, calls {@link #initApp()} if not.
     */
    private static synchronized void ensureUserId(RequestBuilder request)
            throws IOException, ParseException {
        // Both this method and initApp are static synchronized and share the class monitor.
        // Concurrent first requests therefore run /initialize only once, because the second caller
        // then finds the saved id. If initApp throws, the exception propagates and the caller's
        // request is never sent.
        if (LiquidPreferences.getUserId() == null) {
            initApp();
        }

        // User id is signed in every request
        request.add("UserId", LiquidPreferences.getUserId(), true);
    }

    /**
     * Initializes app user profile, stores user id and consents in {@link LiquidPreferences}.
     */
    private static synchronized void initApp() throws IOException, ParseException {
        // ANDROID_ID serves as the device id, and it is sent as a signed value.
        String deviceId = Settings.Secure.getString(LiquidServices.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // This may itself make a /languages request. A null result means no supported language
        // matches, so Culture is left out.
        LiquidLanguage language = getLanguage();

        RequestBuilder call = RequestBuilder.newPost("/initialize");

        // Device id is signed
        call.add("DeviceId", deviceId, true);
        addOptionalParam(call, "Culture", (language == null) ? null : language.getCulture());

        // The response is not allowed to be null, so an empty response throws instead of saving a
        // null user id.
        LiquidUserResponse user = sHelper.call(call, JsonLiquidUser.class, false);

        // Only the id and the consents are stored here, not the user profile. This is why
        // loadConsents later sees no user info and takes the initApp path again.
        LiquidPreferences.saveUserId(user.getUserId());
        LiquidPreferences.saveConsents(user.getConsents());
    }


    /**
     * Returns stored consents, loading them from the server if they are not stored yet.
     *
     * @param force If true, consents are always reloaded from the server.
     */
    public static LiquidConsents loadConsents(boolean force) throws IOException, ParseException {
        // When force is false, stored consents are returned without any network request.
        LiquidConsents consents = force ? null : LiquidPreferences.getConsents();
        IOException error = null;

        if (consents == null) {
            try {
                // A known user is refreshed through getUser, whose callForUser saves the new
                // consents. Otherwise any partial user info is cleared and the device is
                // re-initialized, which saves a new user id and consents.
                if (LiquidPreferences.hasUserInfo()) {
                    getUser();
                } else {
                    LiquidPreferences.clearUserInfo();
                    initApp();
                }
            } catch (IOException e) {
                // The IOException is held rather than thrown so that, on a forced refresh that
                // fails, consents that were already stored are still returned.
                error = e; // Hold IOException
            }
        }

        consents = LiquidPreferences.getConsents();

        if (consents == null) {
            // With no consents and no held error, for example when the server returned none, this
            // throws a NullPointerException with this message. Otherwise the network error is
            // rethrown. A ParseException is never caught here and propagates directly.
            Objects.requireNonNull(error, "Cannot load consents");
            throw error;
        }

        return consents;
    }

    /**
     * Phone numbers lose a leading '+' before being signed, so "+123" is sent as "123".
     */
    public static RegistrationSmsStatus doRegistrationFirstStep(String phoneNum)
            throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newPost("/pin");

        ensureUserId(call);
        call.add("Msn", fixPhoneNumber(phoneNum), true);

        return sHelper.call(call, JsonLiquidRegistrationFirstStep.class, false);
    }

    /**
     * The PIN is signed, and the profile fields from addUserParams are sent unsigned. The consent
     * list is an object param, which works only because this is a POST.
     */
    public static LiquidUserInfo doRegistrationSecondStep(String pin, LiquidUserInfo user,
                                                          List<Integer> acceptedConsents) throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newPost("/user");

        ensureUserId(call);
        call.add("Pin", pin, true);

        addUserParams(call, user);

        // Not signed
        call.add("ApprovedConsents", acceptedConsents);

        // Saves the new profile and user id through callForUser, so the user counts as registered
        // afterwards.
        return callForUser(call);
    }

    public static LiquidUserInfo updateUser(LiquidUserInfo user)
            throws IOException, ParseException {
        // Sends only the fields addUserParams takes from the given user, plus the signed user id.
        RequestBuilder call = RequestBuilder.newPut("/user");
        ensureUserId(call);

        addUserParams(call, user);

        return callForUser(call);
    }

    public static void updateUserGroup(String groupId, boolean isMember, String userCode)
            throws IOException, ParseException {
        // Starts from the stored profile so the PUT repeats the current birthday, culture and
        // email along with the group change.
        RequestBuilder call = createPutUserRequest();
        Map<String, Object> group = new LinkedHashMap<>();

        group.put("GroupId", groupId);
        group.put("IsUserMember", isMember);

        if (userCode != null) {
            group.put("UserCode", userCode);
        }

        // The group goes as a one-element list. The LinkedHashMap keeps GroupId, IsUserMember and
        // then the optional UserCode in that order in the JSON, and UserCode is left out when it
        // is null.
        call.add("UserGroups", Collections.singleton(group));

        callForUser(call);
    }

    /**
     * @param consentIds List of consent ids to update
     * @param approve    True to approve the given consents, false to revoke them
     */
    public static void updateConsents(List<Integer> consentIds, boolean approve)
            throws IOException, ParseException {
        RequestBuilder call = createPutUserRequest();
        // The same id list is sent under a different key depending on approve, and the rest of the
        // request is identical.
        call.add(approve ? "ApprovedConsents" : "RevokedConsents", consentIds);

        callForUser(call);
    }

    public static void updateFavoriteStores(List<String> storeIds)
            throws IOException, ParseException {
        List<Integer> stores = new ArrayList<>(storeIds.size());

        // Ids that do not parse as int, including null, are logged and skipped. For example,
        // ["12", "x"] sends [12], and an all-invalid list sends an empty list.
        for (String storeId : storeIds) {
            try {
                stores.add(Integer.valueOf(storeId));
            } catch (Exception e) {
                Log.e("LIQUID", "Invalid store id: " + storeId);
            }
        }

        RequestBuilder call = createPutUserRequest();
        call.add("SelectedPreferredStores", stores);

        callForUser(call);
    }


    /**
     * Prepares new request and adds user related params to it.
     */
    private static RequestBuilder createPutUserRequest() throws IOException, ParseException {
        // Shared by the partial PUT updates; each caller adds one object param before the request
        // is sent.
        RequestBuilder call = RequestBuilder.newPut("/user");
        ensureUserId(call);

        addUserParams(call, LiquidPreferences.getUserInfo());

        return call;
    }

    public static LiquidUserInfo getUser() throws IOException, ParseException {
        // Uses a GET, so only the signed UserId query param is sent. The response still goes
        // through callForUser and overwrites the stored profile.
        RequestBuilder call = RequestBuilder.newGet("/user");
        ensureUserId(call);

        return callForUser(call);
    }


    /**
     * Makes call and processes response user object. If user's culture was changed reload all entries.
     */
    private static LiquidUserInfo callForUser(RequestBuilder call) throws IOException, ParseException {
        // The server user object is used without a null check, so a response with no user fails
        // here with a NullPointerException.
        LiquidUserResponse userData = sHelper.call(call, JsonLiquidUser.class, false);

        // Re-fetch all our data if user has another culture
        LiquidUserInfo user = LiquidPreferences.getUserInfo();
        String otherCulture = userData.getUser().getCulture();
        String culture = (user == null) ? null : user.getCulture();

        // A null server culture never triggers the reset. A non-null one triggers it when no user
        // is stored or when the stored culture differs, for example "en-US" stored and "de-DE"
        // returned. The reset covers coupons, offers, stores and both configured rating
        // categories.
        if (otherCulture != null && !otherCulture.equals(culture)) {
            LiquidPreferences.saveCouponsLastUpdated(0);
            LiquidPreferences.saveOffersLastUpdated(0);
            LiquidPreferences.saveStoresLastUpdated(0);
            LiquidPreferences.saveRatingsLastUpdated(LiquidServices.getSettings().getCoffeeRatingCategoryId(), 0);
            LiquidPreferences.saveRatingsLastUpdated(LiquidServices.getSettings().getBaguetteRatingCategoryId(), 0);
        }

        // When no user id is stored at this point, the response is returned but nothing from it is
        // saved.
        if (LiquidPreferences.getUserId() != null) {
            LiquidPreferences.saveUserId(userData.getUserId());
            LiquidPreferences.saveUserInfo(userData.getUser());
            LiquidPreferences.saveConsents(userData.getConsents());
            LiquidPreferences.savePreferredStoresIds(userData.getPreferredStoresIds());
            LiquidPreferences.saveFavoriteStoresIds(userData.getFavoriteStoresIds());
        }

        return userData.getUser();
    }


    /**
     * Returns a list of coupons and schedule.
     */
    public static List<LiquidCoupon> getAllCoupons() throws IOException, ParseException {
        // Requires a user id, so the first call on a fresh install also runs /initialize.
        RequestBuilder call = RequestBuilder.newGet("/content");
        ensureUserId(call);

        return sHelper.call(call, JsonLiquidContentSections.class, false);
    }


    public static LiquidShareMessage getShareMessage(LiquidCoupon coupon, String friendPhone)
            throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newPost("/share");
        ensureUserId(call);

        // Only the content id is signed
        call.add("ScheduleId", coupon.getScheduleId(), false);
        // Only ContentId enters the signature, and ScheduleId travels unsigned next to it.
        call.add("ContentId", coupon.getContentId(), true);

        if (friendPhone != null) {
            // The friend's number is optional and unsigned, and it is left out entirely when null.
            call.add("FriendUserRef", fixPhoneNumber(friendPhone), false);
        }

        return sHelper.call(call, JsonLiquidShareMessage.class, false);
    }

    public static String checkCanInviteFriend(String friendPhone)
            throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newGet("/validreferral");
        ensureUserId(call);

        call.add("Msn", fixPhoneNumber(friendPhone), true);

        // A nullable response, so an empty body returns null instead of throwing.
        return sHelper.call(call, JsonLiquidCheckFriendNumber.class, true);
    }

    public static void inviteFriend(String friendPhone)
            throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newPost("/referral");
        ensureUserId(call);
        call.add("Msn", fixPhoneNumber(friendPhone), true);

        // The parsed response is discarded, and the nullable flag lets an empty body pass.
        sHelper.call(call, JsonLiquidEmpty.class, true);
    }

    public static List<LiquidStore> getStores() throws IOException, ParseException {
        // No ensureUserId here, so the request carries no user id, has an empty signature list and
        // never triggers /initialize. getStoreTags works the same way.
        RequestBuilder call = RequestBuilder.newGet("/stores");

        return sHelper.call(call, JsonLiquidStores.class, false);
    }

    public static List<LiquidStoreTag> getStoreTags() throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newGet("/storetagids");

        return sHelper.call(call, JsonLiquidStoreTags.class, false);
    }

    public static void registerPushes(String deviceToken, String phoneNumber)
            throws IOException, ParseException {
        // The signature uses the signed values in the order they were added: DeviceId, UserId,
        // DeviceToken, Msn when present, Language, DeviceType, AppVersion. Moving these add calls
        // changes the signature. Culture is unsigned.
        String deviceId = Settings.Secure.getString(LiquidServices.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LiquidLanguage language = getLanguage();

        RequestBuilder call = RequestBuilder.newPost("/device");

        addOptionalParam(call, "Culture", (language == null) ? null : language.getCulture());
        // Device id is signed
        call.add("DeviceId", deviceId, true);

        ensureUserId(call);

        call.add("DeviceToken", deviceToken, true);

        // Phone number is signed only if present
        call.add("Msn", fixPhoneNumber(phoneNumber), phoneNumber != null);

        // Falls back to the device language if no supported language matches
        call.add("Language", (language == null) ? Locale.getDefault().getLanguage() : language.getValue(), true);

        // Sent as a fixed signed value with every push registration from this client.
        call.add("DeviceType", "Android", true);

        call.add("AppVersion", LiquidServices.getSettings().getAppVersion(), true);

        sHelper.call(call, JsonLiquidEmpty.class, true);
    }

    public static List<LiquidRatingCategory> getRatingCategories()
            throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newGet("/ratings/categories");
        ensureUserId(call);

        return sHelper.call(call, JsonLiquidRatingCategories.class, false);
    }

    /**
     * Uses the same path as getRatingCategories, filtered by a signed CategoryId. Only the first
     * returned category is used, and an empty list becomes an IllegalArgumentException.
     */
    public static LiquidRatingCategory getRatingCategory(int catId)
            throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newGet("/ratings/categories");
        ensureUserId(call);
        call.add("CategoryId", String.valueOf(catId), true);

        List<LiquidRatingCategory> categories =
                sHelper.call(call, JsonLiquidRatingCategories.class, false);

        if (categories.isEmpty()) {
            throw new IllegalArgumentException("Unknown category id: " + catId);
        }

        return categories.get(0);
    }

    /**
     * Needs no user id and declares only IOException, because the list helper does no
     * ParseException conversion. Each rating then gets the requested category id set on it
     * locally.
     */
    public static List<LiquidStoreRating> getStoreRatings(int categoryId) throws IOException {
        RequestBuilder call = RequestBuilder.newGet("/ratings/statistics");
        call.add("CategoryId", String.valueOf(categoryId), true);

        List<LiquidStoreRating> ratings =
                sHelper.callAsList(call, JsonLiquidStoreRating[].class, false);

        for (LiquidStoreRating rating : ratings) {
            rating.setCategoryId(categoryId);
        }

        return ratings;
    }

    public static LiquidStoreRatingStats getStoreRatingStats(String storeId, int catId)
            throws IOException, ParseException {
        // Sends no user id. The store id and category id are both signed query params in that
        // order.
        RequestBuilder call = RequestBuilder.newGet("/ratings/statistics/store");

        call.add("StoreId", storeId, true);
        call.add("CategoryId", String.valueOf(catId), true);

        return sHelper.call(call, JsonLiquidStoreRatingStats.class, false);
    }

    public static LiquidRatingResult sendRating(String ratingId, int rating)
            throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newPost("/rating");
        ensureUserId(call);

        call.add("RatingId", ratingId, true);
        // The score is turned into a string because signed params must be strings.
        call.add("Rating", String.valueOf(rating), true);

        return sHelper.call(call, JsonLiquidRatingResult.class, false);
    }

    public static List<LiquidOffer> getOffers() throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newGet("/shopoffers");
        ensureUserId(call);

        return sHelper.call(call, JsonLiquidOffersResult.class, false);
    }

    /**
     * Not cached here; getLanguage stores the result in LiquidPreferences.
     */
    private static LiquidLanguage[] getSupportedLanguages() throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newGet("/languages");

        return sHelper.call(call, JsonLiquidLanguages.class, false);
    }


    /**
     * Returns {@link LiquidLanguage} instance with value same as application current language.
     * Note, that method will return null if there is no supported language matching.
     */
    private static LiquidLanguage getLanguage() {
        // Matches only on the default locale's language code, so "de" from a German locale matches
        // a language whose value is "de".
        String shortLang = Locale.getDefault().getLanguage();
        LiquidLanguage[] languages = LiquidPreferences.getSupportedLanguages();

        if (languages == null) {
            try {
                // Any load failure is swallowed and only logged when verbose. Nothing is saved in
                // that case, so the next call tries the network again.
                languages = getSupportedLanguages();
                LiquidPreferences.saveSupportedLanguages(languages);
            } catch (Exception e) {
                if (LiquidServices.getSettings().isVerbose()) {
                    Log.e("LIQUID", "Cannot load languages.");
                }
            }
        }

        if (languages != null) {
            for (LiquidLanguage language : languages) {
                // The first matching entry wins if the server lists the same value twice.
                if (shortLang.equals(language.getValue())) {
                    return language;
                }
            }
        }

        return null;
    }


    public static LiquidCouponCodeResult useCouponCode(String code)
            throws IOException, ParseException {
        RequestBuilder call = RequestBuilder.newPost("/code/usage");
        ensureUserId(call);

        call.add("Code", code, true);

        return sHelper.call(call, JsonLiquidCouponCodeResult.class, false);
    }


    /**
     * With a null user, only Culture can be added. No value added here is signed.
     */
    private static void addUserParams(RequestBuilder call, LiquidUserInfo user) {
        LiquidLanguage language = getLanguage();
        String birthday = (user == null || user.getBirthday() == null) ? null :
                JsonLiquidUser.BIRTHDAY_FORMATTER.format(user.getBirthday());

        addOptionalParam(call, "DateOfBirth", birthday);
        addOptionalParam(call, "Culture", (language == null) ? null : language.getCulture());
        addOptionalParam(call, "Emails", (user == null || user.getEmail() == null) ? null : user.getEmail());
    }

    private static void addOptionalParam(RequestBuilder call, String key, String value) {
        // Null and empty values are left out entirely rather than sent as empty strings.
        if (value != null && value.length() != 0) {
            call.add(key, value, false);
        }
    }

    private static String fixPhoneNumber(String phoneNumber) {
        // Removes just one leading '+'. Null and "" come back unchanged, "+123" becomes "123" and
        // "++1" becomes "+1".
        return (phoneNumber == null || phoneNumber.length() <= 0 || phoneNumber.charAt(0) != '+') ?
                phoneNumber : phoneNumber.substring(1);
    }

}
