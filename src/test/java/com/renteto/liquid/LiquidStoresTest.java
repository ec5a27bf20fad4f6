/*
 * Tests store data against the server. It covers the cached store list with its tags, opening
 * hours and metadata, a member's favourite stores, and rating categories, cached ratings, rating
 * stats and sending a rating. Every test starts after a store load has completed, so the cached
 * reads and ratings have store rows to work with.
 */
package com.renteto.liquid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renteto.liquid.domain.LiquidRatingCategory;
import com.renteto.liquid.domain.LiquidRatingResult;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.domain.LiquidStoreRating;
import com.renteto.liquid.domain.LiquidStoreRatingStats;
import com.renteto.liquid.tasks.listeners.OnFavoriteStoresListener;
import com.renteto.liquid.tasks.listeners.OnRatingCategoriesListener;
import com.renteto.liquid.tasks.listeners.OnRatingSendListener;
import com.renteto.liquid.tasks.listeners.OnStoreRatingStatsListener;
import com.renteto.liquid.tasks.listeners.OnStoreRatingsListener;
import com.renteto.liquid.tasks.listeners.OnStoresLoadedListener;
import com.renteto.liquid.tasks.listeners.OnUpdateFavoriteStoresListener;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public class LiquidStoresTest extends LiquidTestBase {

    @Before
    public void loadStores() {
        LiquidServices.loadStores();
        awaitEvent(R.id.event_liquid_stores_loaded);
    }

    @Test
    public void storesUpdateThenCacheWithTags() {
        // Three stores come back, and the checks assume a fixed order with Blindern first.
        List<LiquidStore> stores = (List<LiquidStore>) run(LiquidServices.loadCachedStores(),
                OnStoresLoadedListener.class)[0];
        assertEquals(3, stores.size());
        LiquidStore blindern = stores.get(0);
        // Blindern's second tag, its seven opening-hours entries and its backgroundcolor metadata
        // must all survive the write to and read from the cache.
        assertEquals("Kafé", blindern.getTags().get(1).getTitle());
        assertEquals(7, blindern.getOpeningHours().length);
        assertEquals("#B71C1C", blindern.getMetadata().get("backgroundcolor"));
        // The third store reports itself unavailable through its state info.
        assertFalse(stores.get(2).getStateInfo().isAvailable);
    }

    @Test
    public void favouriteStoresUpdateAndLoad() {
        register(newPhone());
        // Setting the favourites to store "2" must show both in the synchronous
        // getFavoriteStoresIds and in the loaded list.
        run(LiquidServices.updateFavoriteStores(Collections.singletonList("2")), OnUpdateFavoriteStoresListener.class);
        assertArrayEquals(new String[]{"2"}, LiquidServices.getFavoriteStoresIds());

        Object[] result = run(LiquidServices.loadFavoriteStores(), OnFavoriteStoresListener.class);
        assertEquals("2", ((List<LiquidStore>) result[0]).get(0).getId());
        // The second argument holds the preferred stores, two entries for this member.
        assertEquals(2, ((List<LiquidStore>) result[1]).size());
    }

    @Test
    public void ratingsLoadAndSend() {
        register(newPhone());
        List<LiquidRatingCategory> categories = (List<LiquidRatingCategory>) run(
                LiquidServices.loadRatingCategories(), OnRatingCategoriesListener.class)[0];
        // The first category id drives every rating call below.
        int category = categories.get(0).getId();

        LiquidServices.loadStoreRatings(category, true);
        awaitEvent(R.id.event_liquid_ratings_loaded);
        List<LiquidStoreRating> ratings = (List<LiquidStoreRating>) run(
                LiquidServices.loadCachedStoreRatings(category), OnStoreRatingsListener.class)[0];
        // Each cached rating resolves its store, here the one loaded in the @Before step.
        assertEquals("Akademika Blindern", ratings.get(0).getStore().getName());

        LiquidStoreRatingStats stats = (LiquidStoreRatingStats) run(
                LiquidServices.loadStoreRatingStats("1", category), OnStoreRatingStatsListener.class)[0];
        LiquidRatingResult result = (LiquidRatingResult) run(
                LiquidServices.sendRating(category + "-1", 5), OnRatingSendListener.class)[0];
        assertTrue(result.getBacklog() > 0);
        LiquidStoreRatingStats after = (LiquidStoreRatingStats) run(
                LiquidServices.loadStoreRatingStats("1", category), OnStoreRatingStatsListener.class)[0];
        // The sent rating is counted at once: the total for store 1 grows by exactly one.
        assertEquals(stats.getTotRatings() + 1, after.getTotRatings());
    }

}
