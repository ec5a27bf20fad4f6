/*
 * Callbacks for updating one consent, each call keyed by its integer ID.
 */
package com.renteto.liquid.tasks.listeners;

public interface OnUpdateConsentListener {

    void onUpdateConsentLoading(int consentId, boolean isLoading);

    void onUpdateConsentLoaded(int consentId);

}
