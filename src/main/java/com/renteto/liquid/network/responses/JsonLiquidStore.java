/*
 * Builds a LiquidStore from flat string and number fields, copying most of them unchanged and
 * parsing three. CurrentState becomes a State enum, the comma-separated TagIds become an array,
 * and the semicolon-separated Metadata becomes a key/value map. The static helpers share only the
 * precompiled patterns.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.domain.LiquidStore.State;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class JsonLiquidStore implements Convertable<LiquidStore> {

    /**
     * Only whitespace after a semicolon is consumed, so spaces around a colon stay in the key or
     * value: "a : b" gives key "a " and value " b".
     */
    private static final Pattern SPLIT_METADATA = Pattern.compile(";\\s*");
    private static final Pattern SPLIT_METADATA_PART = Pattern.compile(":");

    private static final Pattern SPLIT_TAGS = Pattern.compile(",\\s*");


    private String Id;
    private String Name;
    private String ShortName;
    private String Address;
    private String Telephone;

    /**
     * These are primitives, so coordinates that were never set arrive as 0.0 rather than null.
     */
    private double Latitude;
    private double Longitude;

    private String CurrentState;
    private String TagIds;
    private String Logo;
    private String Metadata;
    private String[] OpeningHours;
    private String Note;


    @Override
    public LiquidStore convert() {
        LiquidStore store = new LiquidStore();

        store.setId(Id);
        store.setName(Name);

        store.setShortName(ShortName);

        store.setAddress(Address);
        store.setTelephone(Telephone);

        store.setLatitude(Latitude);
        store.setLongitude(Longitude);

        store.setState(parseState(CurrentState));

        // "a, b,c" gives [a, b, c], while an empty string gives a one-element array holding an
        // empty string rather than null.
        store.setTagIds(TagIds == null ? null : SPLIT_TAGS.split(TagIds));

        store.setLogo(Logo);
        store.setMetadata(parseMetadata(Metadata));
        store.setOpeningHours(OpeningHours);

        store.setNotes(Note);

        return store;
    }

    // Parse current store state
    private static State parseState(String currentState) {
        // Matching ignores case, and a null state fails every test, so null or any unlisted text
        // yields UNKNOWN.
        if ("Open".equalsIgnoreCase(currentState)) {
            return State.OPEN;
            
        } else if ("Closed for maintenance".equalsIgnoreCase(currentState)) {
            return State.CLOSED_MAINTANANCE;
            
        } else if ("Permanently closed".equalsIgnoreCase(currentState)) {
            return State.CLOSED_PERMANENTLY;
            
        } else {
            return State.UNKNOWN;
        }
    }

    // Parsing metadata structure, it is separated by semicolon, each part represented by key:value
    private static Map<String, String> parseMetadata(String metadata) {
        if (metadata == null || metadata.length() == 0) {
            return null;
        }

        Map<String, String> metadataMap = new HashMap<>();

        for (String part : SPLIT_METADATA.split(metadata)) {
            String[] keyValue = SPLIT_METADATA_PART.split(part, 2);
            if (keyValue.length == 2) {
                // Keys are lowercased with the device locale while values keep their case, and a
                // repeated key keeps the last value: "Color:red; color:Blue" gives {color=Blue}.
                metadataMap.put(keyValue[0].toLowerCase(Locale.getDefault()), keyValue[1]);
            }
        }

        // Null is returned when no part held a colon, the same as for null or empty input.
        return metadataMap.size() == 0 ? null : metadataMap;
    }

}
