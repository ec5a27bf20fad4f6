/*
 * Defines a coupon that ORMLite stores as one row of the "coupons" table; each annotated field
 * maps to the column named in its annotation. It also implements Serializable, so an instance can
 * be passed as a whole object. Two coupons are equal when their ids are equal, whatever their
 * other fields hold.
 */
package com.renteto.liquid.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings({"unused", "WeakerAccess", "deprecation"})
@DatabaseTable(tableName = "coupons")
public class LiquidCoupon implements Serializable {

    // Fixed float ratio kept as a public constant for callers.
    public static final float IMAGE_ASPECT = 0.7804878F;
    // Evaluates to about 1.506 (256 divided by 170), computed in float.
    public static final float THUMBNAIL_ASPECT = 256f / 170f;

    // Fixed so that serialized instances stay compatible while the class changes.
    private static final long serialVersionUID = 1L;

    // ORMLite stores enum fields by constant name by default, so renaming a constant leaves stored
    // rows that no longer match.
    public enum Type {COUPON, HTML}

    public enum Group {COUPON, OFFER, LOYALTY, REWARD, SCRATCHCARD, PREPAID}

    // Primary key of the table; id = true lets ORMLite look rows up and update them by this value,
    // and equals and hashCode use it as well.
    @DatabaseField(columnName = "coupon_id", id = true)
    private String id;
    @DatabaseField(columnName = "schedule_id")
    private String scheduleId;
    @DatabaseField(columnName = "content_id")
    private String contentId;
    @DatabaseField(columnName = "group")
    private Group group;
    @DatabaseField(columnName = "type")
    private Type type;
    // An int that starts at 0 when not set.
    @DatabaseField(columnName = "amount_left")
    private int amountLeft;

    @DatabaseField(columnName = "top_image_url")
    private String topImageUrl;
    @DatabaseField(columnName = "top_text")
    private String topText;
    @DatabaseField(columnName = "barcode_url")
    private String barcodeUrl;
    @DatabaseField(columnName = "bottom_text")
    private String bottomText;
    @DatabaseField(columnName = "back_url")
    private String backUrl;
    @DatabaseField(columnName = "thumb_url")
    private String thumbUrl;
    @DatabaseField(columnName = "overlay_url")
    private String overlayUrl;

    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "sub_text")
    private String subText;
    // A long that reads as 0 when no value was stored.
    @DatabaseField(columnName = "expires")
    private long expires;
    // The field name starts with "is", so its accessors are isShareable and setShareable.
    @DatabaseField(columnName = "is_shareable")
    private boolean isShareable;
    @DatabaseField(columnName = "rating_category_id")
    private int ratingCategoryId;
    @DatabaseField(columnName = "is_viewed")
    private boolean isViewed;
    // The Java name "order" maps to the column "ordinal_number".
    @DatabaseField(columnName = "ordinal_number")
    private int order;
    // The Java name is ratingCategoryName, but the column is "product_category".
    @DatabaseField(columnName = "product_category")
    private String ratingCategoryName;
    @DatabaseField(columnName = "background_color")
    private String backgroundColor;


    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTopImageUrl() {
        return topImageUrl;
    }

    public void setTopImageUrl(String topImageUrl) {
        this.topImageUrl = topImageUrl;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getBarcodeUrl() {
        return barcodeUrl;
    }

    public void setBarcodeUrl(String barcodeUrl) {
        this.barcodeUrl = barcodeUrl;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getOverlayUrl() {
        return overlayUrl;
    }

    public void setOverlayUrl(String overlayUrl) {
        this.overlayUrl = overlayUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public int getAmountLeft() {
        return amountLeft;
    }

    public void setAmountLeft(int amountLeft) {
        this.amountLeft = amountLeft;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public boolean isShareable() {
        return isShareable;
    }

    // Sets the field directly, because the parameter name differs from the field name.
    public void setShareable(boolean shareable) {
        isShareable = shareable;
    }

    public int getRatingCategoryId() {
        return ratingCategoryId;
    }

    public void setRatingCategoryId(int ratingCategoryId) {
        this.ratingCategoryId = ratingCategoryId;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a
        // LiquidCoupon.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiquidCoupon that = (LiquidCoupon) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
