/*
 * Static façade over the library. init stores the application context and settings and starts the
 * request and push helpers; getContext and getSettings return null until it has run. Methods
 * returning LiquidTask build a new task on each call, and nothing runs until the caller execs it.
 * The void load methods instead start an updater at once and return nothing. Login state, user
 * info and favourite store ids are read straight from LiquidPreferences without a task.
 */
package com.renteto.liquid;

import android.content.Context;

import com.renteto.liquid.data.LiquidPreferences;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidUserInfo;
import com.renteto.liquid.network.LiquidRequests;
import com.renteto.liquid.push.LiquidPushHelper;
import com.renteto.liquid.tasks.LiquidCheckCanInviteFriendLoader;
import com.renteto.liquid.tasks.LiquidCouponCodeUseTask;
import com.renteto.liquid.tasks.LiquidCouponMarkAsViewed;
import com.renteto.liquid.tasks.LiquidCouponShareMessageLoader;
import com.renteto.liquid.tasks.LiquidCouponsCacheLoader;
import com.renteto.liquid.tasks.LiquidCouponsMarkAsViewed;
import com.renteto.liquid.tasks.LiquidCouponsUnreadLoader;
import com.renteto.liquid.tasks.LiquidCouponsUpdater;
import com.renteto.liquid.tasks.LiquidFavoriteStoresCacheLoader;
import com.renteto.liquid.tasks.LiquidGetConsents;
import com.renteto.liquid.tasks.LiquidGetUserTask;
import com.renteto.liquid.tasks.LiquidInviteFriendLoader;
import com.renteto.liquid.tasks.LiquidLogoutTask;
import com.renteto.liquid.tasks.LiquidOffersCacheLoader;
import com.renteto.liquid.tasks.LiquidOffersUpdater;
import com.renteto.liquid.tasks.LiquidRatingCategoriesLoader;
import com.renteto.liquid.tasks.LiquidRatingCategoryLoader;
import com.renteto.liquid.tasks.LiquidRatingSendTask;
import com.renteto.liquid.tasks.LiquidRegistrationFirstStepTask;
import com.renteto.liquid.tasks.LiquidRegistrationSecondStepTask;
import com.renteto.liquid.tasks.LiquidStoreRatingStatsLoader;
import com.renteto.liquid.tasks.LiquidStoreRatingsCacheLoader;
import com.renteto.liquid.tasks.LiquidStoreRatingsUpdater;
import com.renteto.liquid.tasks.LiquidStoresCacheLoader;
import com.renteto.liquid.tasks.LiquidStoresUpdater;
import com.renteto.liquid.tasks.LiquidTask;
import com.renteto.liquid.tasks.LiquidUpdateConsentTask;
import com.renteto.liquid.tasks.LiquidUpdateFavoriteStoresTask;
import com.renteto.liquid.tasks.LiquidUpdateUserGroup;
import com.renteto.liquid.tasks.LiquidUpdateUserTask;
import com.renteto.liquid.tasks.listeners.OnCanInviteFriendListener;
import com.renteto.liquid.tasks.listeners.OnCouponCodeUseListener;
import com.renteto.liquid.tasks.listeners.OnCouponMarkAsViewedListener;
import com.renteto.liquid.tasks.listeners.OnCouponShareMessageListener;
import com.renteto.liquid.tasks.listeners.OnCouponsLoadedListener;
import com.renteto.liquid.tasks.listeners.OnCouponsMarkAsViewedListener;
import com.renteto.liquid.tasks.listeners.OnCouponsUnreadCountsListener;
import com.renteto.liquid.tasks.listeners.OnFavoriteStoresListener;
import com.renteto.liquid.tasks.listeners.OnGetConsentsListener;
import com.renteto.liquid.tasks.listeners.OnGetUserListener;
import com.renteto.liquid.tasks.listeners.OnInviteFriendListener;
import com.renteto.liquid.tasks.listeners.OnLogoutListener;
import com.renteto.liquid.tasks.listeners.OnOffersLoadedListener;
import com.renteto.liquid.tasks.listeners.OnRatingCategoriesListener;
import com.renteto.liquid.tasks.listeners.OnRatingCategoryListener;
import com.renteto.liquid.tasks.listeners.OnRatingSendListener;
import com.renteto.liquid.tasks.listeners.OnRegistrationFirstStepListener;
import com.renteto.liquid.tasks.listeners.OnRegistrationSecondStepListener;
import com.renteto.liquid.tasks.listeners.OnStoreRatingStatsListener;
import com.renteto.liquid.tasks.listeners.OnStoreRatingsListener;
import com.renteto.liquid.tasks.listeners.OnStoresLoadedListener;
import com.renteto.liquid.tasks.listeners.OnUpdateConsentListener;
import com.renteto.liquid.tasks.listeners.OnUpdateFavoriteStoresListener;
import com.renteto.liquid.tasks.listeners.OnUpdateUserGroupListener;
import com.renteto.liquid.tasks.listeners.OnUpdateUserListener;

import java.util.List;

/**
 * Entry point of the library: init once from Application.onCreate, then every job is a task
 * returned here, which the caller gives a listener and exec()s.
 */
public class LiquidServices {

    /**
     * Both fields are written only by init and stay null until it runs.
     */
    private static Context sContext;
    private static LiquidSettings sSettings;

    private LiquidServices() {
    }

    /**
     * Reads the backend settings and starts requests and push registration. Returns the settings
     * for further configuration.
     */
    public static LiquidSettings init(Context context, boolean isProduction, boolean isDebug) {
        // The application context is kept so the static field never holds an activity passed in.
        sContext = context.getApplicationContext();
        // isProduction goes to LiquidSettings unchanged, and verbosity follows isDebug.
        sSettings = new LiquidSettings(sContext, isProduction).setVerbose(isDebug);
        // Requests are initialised with the settings object just built, so it must exist first;
        // push registration comes after.
        LiquidRequests.init(sSettings);
        LiquidPushHelper.init(sContext);
        // This is the same object that getSettings returns afterwards.
        return sSettings;
    }

    public static LiquidSettings getSettings() {
        return sSettings;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isUserLoggedIn() {
        // Answers from stored user info only, with no request made.
        return LiquidPreferences.hasUserInfo();
    }

    public static LiquidUserInfo getUserInfo() {
        // Returns stored user info; isUserLoggedIn tells whether any is present.
        return LiquidPreferences.getUserInfo();
    }

    public static String[] getFavoriteStoresIds() {
        // Read from preferences directly, without a task.
        return LiquidPreferences.getFavoriteStoresIds();
    }

    // User

    public static LiquidTask<OnRegistrationFirstStepListener> registerFirstStep(String phone) {
        // The first registration step takes only the phone. The second step then needs the pin,
        // the user and a consent id.
        return new LiquidRegistrationFirstStepTask(phone);
    }

    public static LiquidTask<OnRegistrationSecondStepListener> registerSecondStep(
            String pin, LiquidUserInfo user, int consentId) {
        return new LiquidRegistrationSecondStepTask(pin, user, consentId);
    }

    public static LiquidTask<OnGetUserListener> getUser() {
        // Returns a fresh task per call; listeners go on the task, not on this class.
        return new LiquidGetUserTask();
    }

    public static LiquidTask<OnUpdateUserListener> updateUser(LiquidUserInfo user) {
        return new LiquidUpdateUserTask(user);
    }

    public static LiquidTask<OnGetConsentsListener> getConsents(boolean force) {
        // force is handed to the task unchanged.
        return new LiquidGetConsents(force);
    }

    public static LiquidTask<OnUpdateConsentListener> updateConsent(int consentId, boolean approved) {
        return new LiquidUpdateConsentTask(consentId, approved);
    }

    public static LiquidTask<OnUpdateUserGroupListener> updateUserGroup(String groupTag, boolean isMember) {
        // Builds the same task as updateCodeUserGroup, with a null code.
        return new LiquidUpdateUserGroup(groupTag, isMember, null);
    }

    public static LiquidTask<OnUpdateUserGroupListener> updateCodeUserGroup(
            String groupTag, boolean isMember, String code) {
        return new LiquidUpdateUserGroup(groupTag, isMember, code);
    }

    public static LiquidTask<OnLogoutListener> logoutUser() {
        return new LiquidLogoutTask();
    }

    // Coupons

    public static void loadCoupons(boolean force) {
        // Starts the coupon update at once through LiquidCouponsUpdater, with no task or listener
        // returned; force is passed on as given.
        LiquidCouponsUpdater.update(force);
    }

    /**
     * The same array comes back to the listener, so callers can tell their requests apart.
     */
    public static LiquidTask<OnCouponsLoadedListener> loadCachedCoupons(LiquidCoupon.Group... groups) {
        // When called with no groups, the loader receives an empty array, not null.
        return new LiquidCouponsCacheLoader(groups);
    }

    public static LiquidTask<OnCouponsUnreadCountsListener> loadUnreadCouponCounters() {
        return new LiquidCouponsUnreadLoader();
    }

    public static LiquidTask<OnCouponsMarkAsViewedListener> markAsViewed(LiquidCoupon.Group... groups) {
        // A call with no arguments picks this overload with an empty array. A bare null matches
        // both overloads and does not compile without a cast.
        return new LiquidCouponsMarkAsViewed(groups);
    }

    public static LiquidTask<OnCouponMarkAsViewedListener> markAsViewed(LiquidCoupon coupon) {
        // Marks a single coupon; the group overload above explains how calls are resolved.
        return new LiquidCouponMarkAsViewed(coupon);
    }

    public static LiquidTask<OnCouponShareMessageListener> loadShareMessage(LiquidCoupon coupon, String phone) {
        return new LiquidCouponShareMessageLoader(coupon, phone);
    }

    public static LiquidTask<OnCouponCodeUseListener> useCouponCode(String code) {
        return new LiquidCouponCodeUseTask(code);
    }

    // Friends

    public static LiquidTask<OnCanInviteFriendListener> checkCanInviteFriend(String phone) {
        // Checking and inviting are separate tasks on the same phone, and nothing here ties one to
        // the other.
        return new LiquidCheckCanInviteFriendLoader(phone);
    }

    public static LiquidTask<OnInviteFriendListener> inviteFriend(String phone) {
        return new LiquidInviteFriendLoader(phone);
    }

    // Stores

    public static void loadStores() {
        // Always passes false to the updater, unlike loadCoupons and loadOffers, whose callers
        // choose force.
        LiquidStoresUpdater.update(false);
    }

    public static LiquidTask<OnStoresLoadedListener> loadCachedStores() {
        return new LiquidStoresCacheLoader();
    }

    public static LiquidTask<OnFavoriteStoresListener> loadFavoriteStores() {
        // Unlike getFavoriteStoresIds, which returns ids from preferences at once, this goes
        // through a task and a listener.
        return new LiquidFavoriteStoresCacheLoader();
    }

    public static LiquidTask<OnUpdateFavoriteStoresListener> updateFavoriteStores(List<String> storeIds) {
        return new LiquidUpdateFavoriteStoresTask(storeIds);
    }

    // Offers

    public static void loadOffers(boolean force) {
        // Like loadCoupons, this starts the offers update immediately and returns nothing.
        LiquidOffersUpdater.update(force);
    }

    public static LiquidTask<OnOffersLoadedListener> loadCachedOffers() {
        return new LiquidOffersCacheLoader();
    }

    // Ratings

    public static LiquidTask<OnRatingCategoriesListener> loadRatingCategories() {
        return new LiquidRatingCategoriesLoader();
    }

    public static LiquidTask<OnRatingCategoryListener> loadRatingCategory(int categoryId) {
        return new LiquidRatingCategoryLoader(categoryId);
    }

    public static void loadStoreRatings(int categoryId, boolean force) {
        // Builds a new updater on each call and executes it right away with force, so no task is
        // handed back.
        new LiquidStoreRatingsUpdater(categoryId).exec(force);
    }

    public static LiquidTask<OnStoreRatingsListener> loadCachedStoreRatings(int categoryId) {
        return new LiquidStoreRatingsCacheLoader(categoryId);
    }

    public static LiquidTask<OnStoreRatingStatsListener> loadStoreRatingStats(String storeId, int categoryId) {
        return new LiquidStoreRatingStatsLoader(storeId, categoryId);
    }

    public static LiquidTask<OnRatingSendListener> sendRating(String ratingId, int rating) {
        return new LiquidRatingSendTask(ratingId, rating);
    }

}
