/*
 * Registers each app menu entry on an AppMenu.MenuBuilder with its icon, title and target screen,
 * and maps a coupon group back to the menu id showing it. Three entries share CouponsFragment and
 * differ only by the Group stored in their Bundle, which findMenuIdForCouponGroup later reads
 * back. Entries appear in the order these methods are called.
 */
package no.ralteria.akademika.ui.utils;

import android.os.Bundle;

import com.renteto.liquid.domain.LiquidCoupon.Group;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.activity.MyPageActivity;
import no.ralteria.akademika.ui.fragment.ContactUsFragment;
import no.ralteria.akademika.ui.fragment.CouponsFragment;
import no.ralteria.akademika.ui.fragment.FeaturedFragment;
import no.ralteria.akademika.ui.fragment.FriendReferralFragment;
import no.ralteria.akademika.ui.fragment.StoreFinderFragment;

public class AppMenuHelper {

    private AppMenuHelper() {}

    public static void addFeatured(AppMenu.MenuBuilder builder) {
        builder.item(R.id.menu_featured)
                .icon(R.drawable.ic_menu_featured)
                .title(R.string.title_featured)
                .fragment(FeaturedFragment.class);
    }

    public static void addPromotions(AppMenu.MenuBuilder builder) {
        // The chain ends in args() rather than returning the builder, putting Group.COUPON into
        // this item's fragment arguments; the loyalty and rewards entries do the same with their
        // own groups.
        builder.item(R.id.menu_promotions)
                .icon(R.drawable.ic_menu_promotions)
                .title(R.string.title_promotions)
                .fragment(CouponsFragment.class)
                .args().putSerializable(CouponsFragment.ARG_GROUP, Group.COUPON);
    }

    public static void addLoyalty(AppMenu.MenuBuilder builder) {
        builder.item(R.id.menu_loyalty)
                .icon(R.drawable.ic_menu_loyalty_cards)
                .title(R.string.title_loyalty_cards)
                .fragment(CouponsFragment.class)
                .args().putSerializable(CouponsFragment.ARG_GROUP, Group.LOYALTY);
    }

    public static void addRewards(AppMenu.MenuBuilder builder) {
        builder.item(R.id.menu_rewards)
                .icon(R.drawable.ic_menu_rewards)
                .title(R.string.title_rewards)
                .fragment(CouponsFragment.class)
                .args().putSerializable(CouponsFragment.ARG_GROUP, Group.REWARD);
    }

    public static void addFriendRef(AppMenu.MenuBuilder builder) {
        builder.item(R.id.menu_friend_ref)
                .icon(R.drawable.ic_menu_friend_referral)
                .title(R.string.title_friend_referral)
                .fragment(FriendReferralFragment.class);
    }

    public static void addStoreFinder(AppMenu.MenuBuilder builder) {
        builder.item(R.id.menu_store_finder)
                .icon(R.drawable.ic_menu_store_finder)
                .title(R.string.title_store_finder)
                .fragment(StoreFinderFragment.class);
    }

    public static void addContacts(AppMenu.MenuBuilder builder) {
        builder.item(R.id.menu_contacts)
                .icon(R.drawable.ic_menu_contact)
                .title(R.string.title_contact_us)
                .fragment(ContactUsFragment.class);
    }

    /**
     * Uses its own action view in place of the counter layout, sets no title, and opens an
     * activity instead of a fragment, so isFragment reports false for this id.
     */
    public static void addMyPage(AppMenu.MenuBuilder builder) {
        builder.item(R.id.menu_my_page)
                .icon(R.drawable.ic_menu_my_page)
                .view(R.layout.view_menu_my_page)
                .activity(MyPageActivity.class);
    }

    /**
     * Walks ids in insertion order and returns the first whose Bundle holds the given group, or -1
     * if none does. Every listed id has a Bundle, since ItemBuilder creates one when the item is
     * added. Items with no group give null, so a null argument matches the first such item.
     * Example: with featured then promotions added, Group.COUPON returns R.id.menu_promotions.
     */
    public static int findMenuIdForCouponGroup(AppMenu appMenu, Group desiredGroup) {
        for (int menuId : appMenu.getMenuIds()) {
            Bundle args = appMenu.getData(menuId);
            Group group = (Group) args.getSerializable(CouponsFragment.ARG_GROUP);
            if (group == desiredGroup) return menuId;
        }
        return -1;
    }

}
