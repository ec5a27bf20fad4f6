package com.renteto.liquid;

import android.content.Context;

import com.alexvasilkov.android.commons.utils.PropertiesMap;
import com.renteto.liquid.tasks.errors.LiquidDefaultErrorHandler;
import com.renteto.liquid.tasks.errors.LiquidErrorHandler;

/**
 * Holds the API endpoint and salt read from the properties file plus mutable client options;
 * setters return this so calls can be chained.
 */
public class LiquidSettings {

    private static final String PROPS_FILE = "renteto_generics_liquidservices.properties";

    private static final String DEV = "dev.";
    private static final String PROD = "prod.";
    private static final String PREFIX = "liquid.";

    private final String url;
    private final String salt;

    private boolean isVerbose;
    private String appVersion;
    private String userAgent;
    private boolean pushesEnabled;
    private int notificationIconId;
    private int coffeeRatingCategoryId;
    private int baguetteRatingCategoryId;

    /**
     * Never null unless a caller passes null to the setter.
     */
    private LiquidErrorHandler globalErrorHandler = LiquidDefaultErrorHandler.INSTANCE;


    /**
     * The url and salt are final and read only here, so they cannot change after construction;
     * every other setting starts at its Java default until a setter runs.
     */
    LiquidSettings(Context context, boolean isProduction) {
        PropertiesMap properties = PropertiesMap.get(context, PROPS_FILE);

        this.url = getProp(properties, "url", isProduction);
        this.salt = getProp(properties, "salt", isProduction);
    }


    /**
     * Returns API URL.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Returns API salt.
     */
    public String getSalt() {
        return salt;
    }

    /**
     * Returns {@code true} if verbose logging is enabled, {@code false} otherwise.
     */
    public boolean isVerbose() {
        return isVerbose;
    }

    /**
     * Specifies if verbose logging is enabled.
     */
    LiquidSettings setVerbose(boolean isVerbose) {
        this.isVerbose = isVerbose;
        return this;
    }

    /**
     * Returns application version name.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Sets application version name.
     */
    public LiquidSettings setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Returns user agent string or {@code null} if not specified.
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Specifies user agent string.
     */
    public LiquidSettings setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Returns {@code true} if push notifications are enabled and {@code false} otherwise.
     */
    public boolean isPushesEnabled() {
        return pushesEnabled;
    }

    /**
     * Specifies if push notifications are enabled or not.
     */
    public LiquidSettings setPushesEnabled(boolean enabled) {
        this.pushesEnabled = enabled;
        return this;
    }

    /**
     * Returns notification icon ID.
     */
    public int getNotificationIconId() {
        return notificationIconId;
    }

    /**
     * Specifies notification icon ID.
     */
    public LiquidSettings setNotificationIconId(int notificationIconId) {
        this.notificationIconId = notificationIconId;
        return this;
    }

    public int getCoffeeRatingCategoryId() {
        return coffeeRatingCategoryId;
    }

    public LiquidSettings setCoffeeRatingCategoryId(int coffeeRatingCategoryId) {
        this.coffeeRatingCategoryId = coffeeRatingCategoryId;
        return this;
    }

    public int getBaguetteRatingCategoryId() {
        return baguetteRatingCategoryId;
    }

    public LiquidSettings setBaguetteRatingCategoryId(int baguetteRatingCategoryId) {
        this.baguetteRatingCategoryId = baguetteRatingCategoryId;
        return this;
    }

    /**
     * Returns global error handler.
     *
     * By default it uses {@link LiquidDefaultErrorHandler#INSTANCE}
     */
    public LiquidErrorHandler getGlobalErrorHandler() {
        return globalErrorHandler;
    }

    /**
     * Specifies global error handler.
     */
    public LiquidSettings setGlobalErrorHandler(LiquidErrorHandler errorHandler) {
        this.globalErrorHandler = errorHandler;
        return this;
    }


    private static String getProp(PropertiesMap props, String key, boolean isProduction) {
        // The environment-specific key wins over the shared one; with isProduction true and key
        // "url" it tries "liquid.prod.url", then "liquid.url".
        String value = props.getString(PREFIX + (isProduction ? PROD : DEV) + key);
        if (value == null) value = props.getString(PREFIX + key);

        // A missing property fails construction at once instead of surfacing later as a null URL
        // or salt.
        if (value == null) {
            throw new NullPointerException("Property value for key '" + key + "' is required");
        }
        return value;
    }

}
