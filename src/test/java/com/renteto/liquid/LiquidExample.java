/*
 * Runs every client call once as a single JUnit test, either from main or under the test runner,
 * and prints each result as JSON or as a short summary line. A newly registered member first sees
 * the reward coupons, redeems a known code and sees them again, then tries an unknown code to show
 * the error path. Offers, rating categories, store ratings, a sent rating and favourite stores
 * follow. Several calls reuse results of earlier ones, such as the first category id.
 */
package com.renteto.liquid;

import com.google.gson.Gson;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidRatingCategory;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.domain.LiquidStoreRating;
import com.renteto.liquid.domain.LiquidStoreRatingStats;
import com.renteto.liquid.tasks.listeners.OnCouponCodeUseListener;
import com.renteto.liquid.tasks.listeners.OnCouponsLoadedListener;
import com.renteto.liquid.tasks.listeners.OnFavoriteStoresListener;
import com.renteto.liquid.tasks.listeners.OnOffersLoadedListener;
import com.renteto.liquid.tasks.listeners.OnRatingCategoriesListener;
import com.renteto.liquid.tasks.listeners.OnRatingCategoryListener;
import com.renteto.liquid.tasks.listeners.OnRatingSendListener;
import com.renteto.liquid.tasks.listeners.OnStoreRatingStatsListener;
import com.renteto.liquid.tasks.listeners.OnStoreRatingsListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Example of the client's calls that the app doesn't make (README): against the backend stand-in, with the
 * library initialised as App does, a new member makes each call once and the results are printed.
 * {@code mvn -q test-compile exec:java -Dexec.mainClass=com.renteto.liquid.LiquidExample}
 */
@SuppressWarnings("unchecked")
public class LiquidExample extends LiquidTestBase {

    /**
     * The exit status is 0 only when every test in the class passed, so a shell or build step can
     * check the outcome.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(LiquidExample.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * A new Gson instance serializes each result object field by field for printing.
     */
    private static void print(String call, Object result) {
        System.out.println(call + " -> " + new Gson().toJson(result));
    }

    private void printRewards() {
        // Clearing events first makes awaitEvent wait for this load's event and not for one left
        // from an earlier load.
        events.clear();
        LiquidServices.loadCoupons(true);
        awaitEvent(R.id.event_liquid_coupons_loaded);
        List<String> rewards = new ArrayList<>();
        // Only the REWARD group is read, and each coupon is reduced to its top text for printing.
        for (LiquidCoupon coupon : (List<LiquidCoupon>) run(LiquidServices.loadCachedCoupons(LiquidCoupon.Group.REWARD),
                OnCouponsLoadedListener.class)[1]) rewards.add(coupon.getTopText());
        System.out.println("rewards: " + rewards);
    }

    private static List<String> names(List<LiquidStore> stores) {
        List<String> names = new ArrayList<>();
        for (LiquidStore store : stores) names.add(store.getName());
        return names;
    }

    @Test
    public void run() {
        String phone = newPhone();
        register(phone);
        System.out.println("registered " + phone);

        printRewards();
        // Printing the rewards before and after the code shows what redeeming it added.
        print("useCouponCode(VELKOMMEN)", run(LiquidServices.useCouponCode("VELKOMMEN"), OnCouponCodeUseListener.class)[0]);
        printRewards();
        // fail() asserts that the task failed and returns the exception, which is printed in place
        // of a result.
        System.out.println("useCouponCode(UKJENT) -> error " + fail(LiquidServices.useCouponCode("UKJENT"),
                OnCouponCodeUseListener.class));

        LiquidServices.loadOffers(true);
        awaitEvent(R.id.event_liquid_offers_loaded);
        print("loadCachedOffers", run(LiquidServices.loadCachedOffers(), OnOffersLoadedListener.class)[0]);

        List<LiquidRatingCategory> categories = (List<LiquidRatingCategory>) run(LiquidServices.loadRatingCategories(),
                OnRatingCategoriesListener.class)[0];
        print("loadRatingCategories", categories);
        // The first category's id is reused for the category detail, the store ratings, the stats
        // and the sent rating.
        int category = categories.get(0).getId();
        print("loadRatingCategory(" + category + ")", run(LiquidServices.loadRatingCategory(category),
                OnRatingCategoryListener.class)[0]);

        // Stores are loaded and awaited before the ratings, the same order LiquidStoresTest
        // follows.
        LiquidServices.loadStores();
        awaitEvent(R.id.event_liquid_stores_loaded);
        LiquidServices.loadStoreRatings(category, true);
        awaitEvent(R.id.event_liquid_ratings_loaded);
        for (LiquidStoreRating rating : (List<LiquidStoreRating>) run(LiquidServices.loadCachedStoreRatings(category),
                OnStoreRatingsListener.class)[0]) {
            System.out.println("loadCachedStoreRatings: " + rating.getStoreName() + " " + rating.getAvRating()
                    + " from " + rating.getTotRatings() + " ratings");
        }
        LiquidStoreRatingStats before = (LiquidStoreRatingStats) run(LiquidServices.loadStoreRatingStats("1", category),
                OnStoreRatingStatsListener.class)[0];
        print("loadStoreRatingStats(1)", before);
        // The rating id is the category id joined to store id "1" by a hyphen, so category 3 gives
        // "3-1"; the stats before and after are read for store 1 in that category.
        print("sendRating(" + category + "-1, 5)", run(LiquidServices.sendRating(category + "-1", 5),
                OnRatingSendListener.class)[0]);
        LiquidStoreRatingStats after = (LiquidStoreRatingStats) run(LiquidServices.loadStoreRatingStats("1", category),
                OnStoreRatingStatsListener.class)[0];
        // Comparing the totals shows whether the sent rating was counted, for example "4 -> 5".
        System.out.println("ratings of store 1: " + before.getTotRatings() + " -> " + after.getTotRatings());

        // The listener's two arguments are the favourite stores and the preferred stores.
        Object[] stores = run(LiquidServices.loadFavoriteStores(), OnFavoriteStoresListener.class);
        System.out.println("loadFavoriteStores -> favourites " + names((List<LiquidStore>) stores[0])
                + ", preferred " + names((List<LiquidStore>) stores[1]));
    }
}
