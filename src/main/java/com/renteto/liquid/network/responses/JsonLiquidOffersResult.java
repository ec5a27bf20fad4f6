/*
 * Turns each JsonOffer into a LiquidOffer ready for the offers table. Each expiry string is parsed
 * with the GMT formatter shared from JsonLiquidContentSections, so offers and coupons read dates
 * the same way.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.ConvertUtils;
import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidOffer;

import java.text.ParseException;
import java.util.List;

/**
 * Shop offers response; an offer without an expiry date never expires.
 */
public class JsonLiquidOffersResult implements Convertable<List<LiquidOffer>> {

    private JsonOffer[] Offers;

    @Override
    public List<LiquidOffer> convert() {
        // Null when the response has no Offers array.
        return Offers == null ? null : ConvertUtils.convert(Offers);
    }

    private static class JsonOffer implements Convertable<LiquidOffer> {
        private String Id;
        private String Title;
        private String Description;
        private String ImageUrl;
        private String StoreId;
        private String Expires;

        @Override
        public LiquidOffer convert() throws ParseException {
            LiquidOffer offer = new LiquidOffer();
            offer.setId(Id);
            offer.setTitle(Title);
            offer.setDescription(Description);
            offer.setImageUrl(ImageUrl);
            offer.setStoreId(StoreId);
            // Long.MAX_VALUE marks a missing expiry. A date is read as GMT into epoch
            // milliseconds, and unreadable text raises ParseException from this convert.
            offer.setExpires(Expires == null ? Long.MAX_VALUE
                    : JsonLiquidContentSections.EXPIRES_FORMATTER.parse(Expires).getTime());
            return offer;
        }
    }

}
