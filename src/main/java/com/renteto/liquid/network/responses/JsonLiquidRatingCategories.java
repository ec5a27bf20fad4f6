/*
 * Maps the response's rating categories one to one onto LiquidRatingCategory objects, copying the
 * id and the name through each JsonCategory's convert.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.ConvertUtils;
import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidRatingCategory;

import java.util.List;

/**
 * Rating categories response.
 */
public class JsonLiquidRatingCategories implements Convertable<List<LiquidRatingCategory>> {

    private JsonCategory[] RatingCategories;

    @Override
    public List<LiquidRatingCategory> convert() {
        // Yields null, not an empty list, when RatingCategories is absent.
        return RatingCategories == null ? null : ConvertUtils.convert(RatingCategories);
    }

    private static class JsonCategory implements Convertable<LiquidRatingCategory> {
        private int Id;
        private String Name;

        @Override
        public LiquidRatingCategory convert() {
            LiquidRatingCategory category = new LiquidRatingCategory();
            category.setId(Id);
            category.setName(Name);
            return category;
        }
    }

}
