/*
 * Bundles the same data that LiquidPreferences keeps under separate keys: user id, user info,
 * consents, and the preferred and favorite store id arrays. Every field is null until set, and the
 * arrays are stored as given, without copying.
 */
package com.renteto.liquid.domain;

@SuppressWarnings("unused")
public class LiquidUserResponse {

    private String userId;
    private LiquidUserInfo user;
    private LiquidConsents consents;
    private String[] preferredStoresIds;
    private String[] favoriteStoresIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LiquidUserInfo getUser() {
        return user;
    }

    public void setUser(LiquidUserInfo user) {
        this.user = user;
    }

    public LiquidConsents getConsents() {
        return consents;
    }

    public void setConsents(LiquidConsents consents) {
        this.consents = consents;
    }

    public String[] getPreferredStoresIds() {
        return preferredStoresIds;
    }

    public void setPreferredStoresIds(String[] preferredStoresIds) {
        this.preferredStoresIds = preferredStoresIds;
    }

    public String[] getFavoriteStoresIds() {
        return favoriteStoresIds;
    }

    public void setFavoriteStoresIds(String[] favoriteStoresIds) {
        this.favoriteStoresIds = favoriteStoresIds;
    }
}
