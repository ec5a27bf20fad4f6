/*
 * Flattens the sections of a content response into one coupon list. Each section's entries go
 * through their own JsonContent.convert via ConvertUtils, are tagged with the section's Group and
 * are appended section by section. JsonContent picks the coupon's id, its type and its expiry time
 * in epoch milliseconds.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.ConvertUtils;
import com.alexvasilkov.android.commons.converters.Convertable;
import com.alexvasilkov.android.commons.dates.ThreadSafeDateFormatter;
import com.renteto.liquid.domain.LiquidCoupon;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Content response: sections, one per coupon group, each holding its coupons in display order.
 */
public class JsonLiquidContentSections implements Convertable<List<LiquidCoupon>> {

    /**
     * Expiry text carries no zone and is read as GMT. The field is package-visible because
     * JsonLiquidOffersResult parses its own dates with it.
     */
    static final ThreadSafeDateFormatter EXPIRES_FORMATTER = new ThreadSafeDateFormatter(
            "yyyy-MM-dd'T'HH:mm:ss", ThreadSafeDateFormatter.GMT);

    private JsonSection[] Sections;

    @Override
    public List<LiquidCoupon> convert() {
        // A missing Sections array yields null rather than an empty list, so callers must check
        // for null.
        if (Sections == null) return null;
        List<LiquidCoupon> coupons = new ArrayList<>();
        for (JsonSection section : Sections) {
            List<LiquidCoupon> items = ConvertUtils.convert(section.Contents);
            for (LiquidCoupon coupon : items) {
                // Upper-casing with Locale.US makes the server's casing irrelevant and avoids
                // locale-specific letter rules. A name without a matching Group constant makes
                // valueOf throw IllegalArgumentException, and a null Group throws
                // NullPointerException.
                coupon.setGroup(LiquidCoupon.Group.valueOf(section.Group.toUpperCase(Locale.US)));
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /**
     * One section of the response: a group name matching a LiquidCoupon.Group constant in any
     * casing, and the raw entries of that group.
     */
    private static class JsonSection {
        private String Group;
        private JsonContent[] Contents;
    }

    private static class JsonContent implements Convertable<LiquidCoupon> {
        private String ContentId;
        private String ScheduleId;
        private String Type;
        private int AmountLeft;
        private String TopImageUrl;
        private String TopText;
        private String BarcodeUrl;
        private String BottomText;
        private String BackUrl;
        private String ThumbUrl;
        private String OverlayUrl;
        private String Description;
        private String SubText;
        private String Expires;
        private boolean IsShareable;
        private int RatingCategoryId;
        private String BackgroundColor;

        @Override
        public LiquidCoupon convert() throws ParseException {
            LiquidCoupon coupon = new LiquidCoupon();
            // Schedule-only entries (content id "0") are identified by their schedule id
            coupon.setId(ContentId == null || "0".equals(ContentId) ? ScheduleId : ContentId);
            coupon.setContentId(ContentId);
            coupon.setScheduleId(ScheduleId);
            // Only "Html", in any casing, gives HTML. Any other value, null included, becomes
            // COUPON.
            coupon.setType("Html".equalsIgnoreCase(Type) ? LiquidCoupon.Type.HTML : LiquidCoupon.Type.COUPON);
            coupon.setAmountLeft(AmountLeft);
            coupon.setTopImageUrl(TopImageUrl);
            coupon.setTopText(TopText);
            coupon.setBarcodeUrl(BarcodeUrl);
            coupon.setBottomText(BottomText);
            coupon.setBackUrl(BackUrl);
            coupon.setThumbUrl(ThumbUrl);
            coupon.setOverlayUrl(OverlayUrl);
            coupon.setDescription(Description);
            coupon.setSubText(SubText);
            // No expiry date means the coupon never expires
            coupon.setExpires(Expires == null ? Long.MAX_VALUE : EXPIRES_FORMATTER.parse(Expires).getTime());
            coupon.setShareable(IsShareable);
            coupon.setRatingCategoryId(RatingCategoryId);
            coupon.setBackgroundColor(BackgroundColor);
            return coupon;
        }
    }

}
