package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidRatingResult;

/**
 * Result of a sent rating: whether it earned a bonus and how many ratings are still due.
 */
public class JsonLiquidRatingResult implements Convertable<LiquidRatingResult> {

    private boolean HasBonus;
    private int Backlog;

    @Override
    public LiquidRatingResult convert() {
        // A missing HasBonus or Backlog keeps its default, false or 0, and that default is copied
        // as it is.
        LiquidRatingResult result = new LiquidRatingResult();
        result.setBonus(HasBonus);
        result.setBacklog(Backlog);
        return result;
    }

}
