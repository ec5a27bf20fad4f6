/*
 * Callbacks for country code loading: a progress flag around the load, then the loaded list.
 */
package com.renteto.countrycodes.logic;

import com.renteto.countrycodes.domain.CountryCode;

import java.util.List;

public interface OnCountryCodesLoadedListener {

    void onCountryCodesLoading(boolean inProgress);

    void onCountryCodesLoaded(List<CountryCode> codes);

}
