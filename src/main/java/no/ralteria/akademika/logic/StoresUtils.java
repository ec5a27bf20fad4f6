/*
 * Builds institutions from store metadata and computes the favorite store order. getInstitutions
 * reads each store's "studylocation" metadata, splits it into names and groups store IDs by name,
 * sorted by name. Each institution takes its logo and color from the first store that names it.
 * updateFavorites merges the library's current favorite IDs with the chosen institution's stores,
 * dropping the stores of the institution saved in AppPreferences.
 */
package no.ralteria.akademika.logic;

import android.graphics.Color;

import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import no.ralteria.akademika.domain.Institution;
import no.ralteria.akademika.logic.prefs.AppPreferences;

public class StoresUtils {
    /**
     * Splits on a pipe and swallows whitespace around it, e.g. "A | B|C" gives A, B and C.
     */
    private static final Pattern SPLIT_NAMES = Pattern.compile("\\s*\\|\\s*");

    private StoresUtils() {
        // No instance
    }


    public static List<Institution> getInstitutions(List<LiquidStore> stores) {
        Map<String, Institution> map = new HashMap<>();
        for (LiquidStore store : stores) {
            String[] names = getInstitutionNames(store);
            if (names == null) {
                continue;
            }

            for (String name : names) {
                Institution one = map.get(name);
                // Later stores naming the same institution only add their IDs; a store listing a
                // name twice, as in "A|A", adds its ID twice.
                if (one == null) {
                    one = new Institution();
                    one.setName(name);
                    one.setStoreIds(new ArrayList<String>());
                    one.setLogo(store.getLogo());
                    one.setColor(getColor(store));
                    map.put(name, one);
                }

                one.getStoreIds().add(store.getId());
            }
        }

        // HashMap order is arbitrary, hence the sort; String.compareTo is case-sensitive, so
        // "Zeta" sorts before "alpha".
        List<Institution> institutions = new ArrayList<>(map.values());

        // Sorting institutions alphabetically
        Collections.sort(institutions, (one, another) -> one.getName().compareTo(another.getName()));

        return institutions;
    }

    // Returns null if no names are set
    private static String[] getInstitutionNames(LiquidStore store) {
        String names = getMetadata(store, "studylocation");
        // A missing key, missing metadata and an empty value all mean the store belongs to no
        // institution.
        if (names == null || names.length() == 0) {
            return null;
        }

        return SPLIT_NAMES.split(names);
    }

    private static int getColor(LiquidStore store) {
        // 0, fully transparent, is returned when the color is missing or cannot be parsed.
        int color = 0;
        String colorStr = getMetadata(store, "backgroundcolor");
        if (colorStr != null) {
            try {
                color = Color.parseColor(colorStr);
            } catch (IllegalArgumentException e) {
                // Ignoring bad color format
            }
        }
        return color;
    }

    private static String getMetadata(LiquidStore store, String key) {
        Map<String, String> metadata = store.getMetadata();
        return metadata == null ? null : metadata.get(key);
    }

    public static List<String> updateFavorites(Institution institution) {
        final List<String> favoritesIds = new ArrayList<>();

        String[] olds = LiquidServices.getFavoriteStoresIds();
        if (olds != null) {
            favoritesIds.addAll(Arrays.asList(olds));
        }

        // Checking previous favorites
        Institution previous = AppPreferences.getSelectedInstitution();
        if (previous != null && previous.getStoreIds() != null) {
            // Removing the old institution's stores keeps them from piling up when the user
            // switches institutions.
            favoritesIds.removeAll(previous.getStoreIds());
        }

        // Adding new favorites if they are available
        if (institution.getStoreIds() != null) {
            favoritesIds.removeAll(institution.getStoreIds());
            // removeAll then addAll at index 0 moves the new IDs to the front without duplicates:
            // favorites a,b,c with previous a and new c,d give c,d,b.
            favoritesIds.addAll(0, institution.getStoreIds());
        }

        // Nothing is saved here; the caller must store the result.
        return favoritesIds;
    }

}
