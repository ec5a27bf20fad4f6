/*
 * Stores and reads coupons, stores, store tags, store ratings and offers through the ORMLite DAOs
 * that LiquidDbHelper hands out. The public methods are static synchronized, so they run one at a
 * time on the class lock. Listing coupons or offers first deletes expired rows. Stores, tags,
 * offers and one rating category are replaced wholesale inside a transaction. Coupons are instead
 * diffed against the stored rows, so each coupon's viewed flag survives a refresh. Stores are
 * returned with their tag objects resolved from the tag table.
 */
package com.renteto.liquid.data;

import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidOffer;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.domain.LiquidStoreRating;
import com.renteto.liquid.domain.LiquidStoreTag;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class LiquidDao {

    private LiquidDao() {
        // Utility class
    }


    /**
     * A null group returns coupons of all groups. Results are sorted by ordinal_number ascending,
     * which is the list position that updateCoupons assigned, so the server's order is kept.
     */
    public static synchronized List<LiquidCoupon> listCoupons(
            LiquidDbHelper dbHelper, LiquidCoupon.Group group
    )
            throws SQLException {
        // The delete is permanent, not just a filter, so expired coupons never reach the caller or
        // later diffs.
        clearExpiredCoupons(dbHelper);

        QueryBuilder<LiquidCoupon, ?> queryBuilder = dbHelper
                .getDao(LiquidCoupon.class).queryBuilder();

        if (group != null) {
            queryBuilder.where().eq("group", group);
        }
        return queryBuilder.orderBy("ordinal_number", true).query();
    }

    /**
     * Counts coupons with is_viewed false, limited to one group when group is not null, after
     * purging expired rows so expired unread coupons are not counted.
     */
    public static synchronized int getUnreadCouponsCount(
            LiquidDbHelper dbHelper, LiquidCoupon.Group group
    ) throws SQLException {
        clearExpiredCoupons(dbHelper);

        QueryBuilder<LiquidCoupon, ?> queryBuilder = dbHelper
                .getDao(LiquidCoupon.class).queryBuilder();

        Where<LiquidCoupon, ?> where = queryBuilder.
                where().eq("is_viewed", false);

        if (group != null) {
            where.and().eq("group", group);
        }
        // countOf returns a long, which is narrowed to int here.
        return (int) queryBuilder.countOf();
    }

    private static synchronized void clearExpiredCoupons(LiquidDbHelper dbHelper)
            throws SQLException {
        DeleteBuilder<LiquidCoupon, ?> deleteBuilder =
                dbHelper.getDao(LiquidCoupon.class).deleteBuilder();
        // le means a coupon whose expires equals the current millisecond time is already treated
        // as expired.
        deleteBuilder.where().le("expires", System.currentTimeMillis());
        deleteBuilder.delete();
    }

    /**
     * Numbers the incoming coupons 0..n-1 in list order, then compares them with the stored,
     * non-expired coupons using LiquidCoupon.equals. For example, with stored A,B and incoming
     * B,C, A is deleted, B is updated with its stored viewed flag, and C is created, with B at
     * order 0 and C at order 1.
     */
    public static synchronized void updateCoupons(
            LiquidDbHelper dbHelper, List<LiquidCoupon> coupons
    ) throws SQLException {
        // set order
        int ordinalNumber = 0;
        // Order is written onto the objects before the diff, so both the updated and the created
        // rows carry their new position.
        for (LiquidCoupon coupon : coupons) {
            coupon.setOrder(ordinalNumber);
            ordinalNumber++;
        }

        // listCoupons also purges expired rows, so an expired coupon is absent here and counts as
        // created if the server sends it again.
        List<LiquidCoupon> oldCoupons = listCoupons(dbHelper, null); // ordered by ordinal_number
        final List<LiquidCoupon> updatedCoupons = getUpdatedCoupons(oldCoupons, coupons);
        final List<String> deletedCouponsIds = getDeletedCouponsIds(oldCoupons, coupons);
        final List<LiquidCoupon> createdCoupons = getCreatedCoupons(oldCoupons, coupons);

        // Deletes, updates and creates share one transaction, so a failure part way leaves the
        // previous coupon set intact.
        runInTransaction(dbHelper, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // delete deleted coupons
                Dao<LiquidCoupon, String> couponDao = dbHelper.getDao(LiquidCoupon.class);
                DeleteBuilder<LiquidCoupon, String> deleteBuilder = couponDao.deleteBuilder();
                deleteBuilder.where().in("coupon_id", deletedCouponsIds);
                couponDao.delete(deleteBuilder.prepare());

                // update updated coupons
                for (LiquidCoupon coupon : updatedCoupons) {
                    // Dao.update matches the row by the entity's id, so the row is overwritten
                    // with server content plus the viewed flag copied in getUpdatedCoupons.
                    couponDao.update(coupon);
                }
                // add new coupons
                for (LiquidCoupon coupon : createdCoupons) {
                    couponDao.create(coupon);
                }
                return null;
            }
        });
    }

    /**
     * There is no where clause, so every coupon row is deleted, including unexpired and unread
     * ones.
     */
    public synchronized static void removeCoupons(LiquidDbHelper dbHelper) throws SQLException {
        DeleteBuilder<LiquidCoupon, ?> deleteBuilder =
                dbHelper.getDao(LiquidCoupon.class).deleteBuilder();
        deleteBuilder.delete();
    }

    /**
     * Relies on the in-memory flag. If the object already says viewed, the database is not touched
     * and false is returned; otherwise the row is updated by id.
     */
    public static synchronized boolean markAsViewed(
            LiquidDbHelper dbHelper, LiquidCoupon coupon
    ) throws SQLException {
        if (coupon.isViewed()) return false;
        UpdateBuilder<LiquidCoupon, String> updateBuilder =
                dbHelper.<Dao<LiquidCoupon, String>, LiquidCoupon>getDao(LiquidCoupon.class).updateBuilder();
        updateBuilder.updateColumnValue("is_viewed", true)
                .where().idEq(coupon.getId());
        updateBuilder.update();
        // Keeps the object in step with the row, so a second call on the same object returns false
        // without a query.
        coupon.setViewed(true);
        return true;
    }

    /**
     * Marks all coupons of specified group as viewed.
     * @return {@code false} if nothing to update, {@code true} otherwise
     */
    public static synchronized boolean markAsViewed(
            LiquidDbHelper dbHelper, LiquidCoupon.Group group
    ) throws SQLException {
        Dao<LiquidCoupon, String> couponDao = dbHelper.getDao(LiquidCoupon.class);
        QueryBuilder<LiquidCoupon, String> queryBuilder = couponDao.queryBuilder();
        queryBuilder.where().eq("is_viewed", false).and().eq("group", group);

        // The count is done first so the return value tells whether any row actually changed. The
        // update below also rewrites rows that were already viewed, which does not change them.
        if (queryBuilder.countOf() == 0) {
            return false; // nothing to update
        }

        UpdateBuilder<LiquidCoupon, String> updateBuilder = couponDao.updateBuilder();
        updateBuilder.updateColumnValue("is_viewed", true)
                .where().eq("group", group);
        updateBuilder.update();
        return true;
    }

    /**
     * Returns every store row, with its tag list resolved by setStoreTags.
     */
    public static synchronized List<LiquidStore> listStores(LiquidDbHelper dbHelper)
            throws SQLException {
        List<LiquidStore> stores =
                dbHelper.getDao(LiquidStore.class).queryForAll();
        setStoreTags(dbHelper, stores);
        return stores;
    }

    /**
     * Returns stores in the order of storeIds, and ids with no stored row are left out. For
     * example, ids {"s3","s1"} map to s3→0 and s1→1, so s3 comes first. With duplicate ids the
     * last index wins.
     */
    public static synchronized List<LiquidStore> listStores(
            LiquidDbHelper dbHelper, String[] storeIds
    )
            throws SQLException {
        // A null array yields an immutable empty list.
        if (storeIds == null) return Collections.emptyList();
        List<LiquidStore> stores = dbHelper.getDao(LiquidStore.class).queryBuilder()
                .where().in("store_id", (Object[]) storeIds).query();
        final Map<String, Integer> storeIndexMap = new HashMap<>();
        for (int i = 0; i < storeIds.length; i++) storeIndexMap.put(storeIds[i], i);
        // Subtracting two indices cannot overflow, because both lie between 0 and storeIds.length
        // - 1.
        Collections.sort(stores, new Comparator<LiquidStore>() {
            @Override
            public int compare(LiquidStore lhs, LiquidStore rhs) {
                //noinspection ConstantConditions
                return storeIndexMap.get(lhs.getId()) - storeIndexMap.get(rhs.getId());
            }
        });
        setStoreTags(dbHelper, stores);
        return stores;
    }

    /**
     * Loads all tags once and maps them by id, then resolves each store's tagIds through the map.
     * Unknown tag ids are skipped, and a store with no resolved tags gets null, not an empty list.
     */
    private static synchronized void setStoreTags(LiquidDbHelper dbHelper, List<LiquidStore> stores)
            throws SQLException {
        List<LiquidStoreTag> storeTags = listStoreTags(dbHelper);
        // store tags map by their ids
        Map<String, LiquidStoreTag> storeTagsMap = new HashMap<>();
        for (LiquidStoreTag tag : storeTags) storeTagsMap.put(tag.getId(), tag);

        for (LiquidStore store : stores) {
            List<LiquidStoreTag> tags = null;
            String[] tagIds = store.getTagIds();
            if (tagIds != null) {
                for (String tagId : tagIds) {
                    LiquidStoreTag tag = storeTagsMap.get(tagId);
                    if (tag != null) {
                        if (tags == null) tags = new ArrayList<>();
                        tags.add(tag);
                    }
                }
            }
            store.setTags(tags);
        }
    }

    /**
     * Replaces the whole stores table with the given list; rows are inserted in list order.
     */
    public static synchronized void updateStores(
            final LiquidDbHelper dbHelper, final List<LiquidStore> stores
    ) throws SQLException {
        runInTransaction(dbHelper, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The delete runs in the transaction, so a failed insert restores the old rows.
                dbHelper.getDao(LiquidStore.class).deleteBuilder().delete();
                Dao<LiquidStore, String> dao = dbHelper.getDao(LiquidStore.class);
                for (LiquidStore store : stores) {
                    dao.create(store);
                }
                return null;
            }
        });
    }

    private static synchronized List<LiquidStoreTag> listStoreTags(LiquidDbHelper dbHelper)
            throws SQLException {
        return dbHelper.getDao(LiquidStoreTag.class).queryForAll();
    }

    /**
     * Replaces the whole store tag table with the given list.
     */
    public static synchronized void updateStoreTags(
            final LiquidDbHelper dbHelper, final List<LiquidStoreTag> tags
    ) throws SQLException {
        runInTransaction(dbHelper, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Same as for stores: the old tags come back if the inserts below fail.
                dbHelper.getDao(LiquidStoreTag.class).deleteBuilder().delete();
                Dao<LiquidStoreTag, String> tagDao = dbHelper.getDao(LiquidStoreTag.class);
                for (LiquidStoreTag tag : tags) {
                    tagDao.create(tag);
                }
                return null;
            }
        });
    }

    /**
     * Builds an id→store map from listStores, so tags are attached too. It then loads the ratings
     * of one category and keeps only those whose store exists, attaching that store. Ratings for
     * unknown stores are skipped but stay in the table.
     */
    public static synchronized List<LiquidStoreRating> listStoreRatings(
            LiquidDbHelper dbHelper, int categoryId
    )
            throws SQLException {
        Map<String, LiquidStore> storesMap = new HashMap<>();
        List<LiquidStore> stores = listStores(dbHelper);
        for (LiquidStore store : stores) {
            storesMap.put(store.getId(), store);
        }

        List<LiquidStoreRating> ratings = dbHelper
                .getDao(LiquidStoreRating.class).queryForEq("category_id", categoryId);

        List<LiquidStoreRating> result = new ArrayList<>();
        for (LiquidStoreRating rating : ratings) {
            LiquidStore store = storesMap.get(rating.getStoreId());
            if (store != null) {
                rating.setStore(store);
                result.add(rating);
            }
        }

        return result;
    }

    /**
     * Replaces only the rows of categoryId and leaves other categories untouched. Each rating
     * object in the list is given categoryId before insert, so the caller's objects change.
     */
    public static synchronized void updateStoreRatings(
            LiquidDbHelper dbHelper, final List<LiquidStoreRating> ratings, final int categoryId
    ) throws SQLException {

        // The delete is built outside the transaction but only run inside it, so a failed insert
        // also restores the category's old rows.
        DeleteBuilder<LiquidStoreRating, ?> deleteBuilder = dbHelper
                .getDao(LiquidStoreRating.class).deleteBuilder();
        deleteBuilder.where().eq("category_id", categoryId);
        runInTransaction(dbHelper, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                deleteBuilder.delete();
                Dao<LiquidStoreRating, String> dao = dbHelper.getDao(LiquidStoreRating.class);
                for (LiquidStoreRating rating : ratings) {
                    rating.setCategoryId(categoryId);
                    dao.create(rating);
                }
                return null;
            }
        });

    }

    /**
     * Expired offers are deleted first, so the result holds only offers whose expires is after the
     * current time.
     */
    public static synchronized List<LiquidOffer> listOffers(LiquidDbHelper dbHelper)
            throws SQLException {
        clearExpiredOffers(dbHelper);
        return dbHelper.getDao(LiquidOffer.class).queryForAll();
    }

    /**
     * Wipes and refills the offers table in one transaction, so a failed insert restores the old
     * offers.
     */
    public static synchronized void updateOffers(
            final LiquidDbHelper dbHelper, final List<LiquidOffer> offers
    ) throws SQLException {
        runInTransaction(dbHelper, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.getDao(LiquidOffer.class).deleteBuilder().delete();
                Dao<LiquidOffer, String> dao = dbHelper.getDao(LiquidOffer.class);
                for (LiquidOffer offer : offers) {
                    dao.create(offer);
                }
                return null;
            }
        });
    }

    private static synchronized void clearExpiredOffers(LiquidDbHelper dbHelper)
            throws SQLException {
        DeleteBuilder<LiquidOffer, ?> deleteBuilder =
                dbHelper.getDao(LiquidOffer.class).deleteBuilder();
        deleteBuilder.where().le("expires", System.currentTimeMillis());
        deleteBuilder.delete();
    }

    /**
     * Nested scan, so the cost is incoming × stored. For each incoming coupon equal to a stored
     * one, the stored viewed flag is copied onto the incoming object and the incoming object is
     * collected. The update therefore writes server content with the local flag.
     */
    private static List<LiquidCoupon> getUpdatedCoupons(
            List<LiquidCoupon> oldCoupons, List<LiquidCoupon> newCoupons
    ) {
        List<LiquidCoupon> updatedCoupons = new ArrayList<>();
        for (LiquidCoupon couponFromServer : newCoupons) {
            for (LiquidCoupon existingCoupon : oldCoupons) {
                if (couponFromServer.equals(existingCoupon)) {
                    couponFromServer.setViewed(existingCoupon.isViewed()); // set flag from our records
                    updatedCoupons.add(couponFromServer);
                    break;
                }
            }
        }
        return updatedCoupons;
    }

    /**
     * Collects the ids of stored coupons that have no equal in the incoming list; List.contains
     * uses equals.
     */
    private static List<String> getDeletedCouponsIds(
            List<LiquidCoupon> oldCoupons, List<LiquidCoupon> newCoupons
    ) {
        List<String> deletedCouponIds = new ArrayList<>();
        for (LiquidCoupon existingCoupon : oldCoupons) {
            if (!newCoupons.contains(existingCoupon)) {
                deletedCouponIds.add(existingCoupon.getId());
            }
        }
        return deletedCouponIds;
    }

    /**
     * Incoming coupons with no equal stored coupon; they are inserted with whatever viewed flag
     * the incoming object holds.
     */
    private static List<LiquidCoupon> getCreatedCoupons(
            List<LiquidCoupon> oldCoupons, List<LiquidCoupon> newCoupons
    ) {
        List<LiquidCoupon> newCouponsList = new ArrayList<>();
        for (LiquidCoupon couponFromServer : newCoupons) {
            if (!oldCoupons.contains(couponFromServer)) {
                newCouponsList.add(couponFromServer);
            }
        }
        return newCouponsList;
    }

    /**
     * ORMLite's callInTransaction commits when the callable returns and rolls back when it throws,
     * then propagates the failure as SQLException.
     */
    private static synchronized void runInTransaction(
            LiquidDbHelper dbHelper, Callable<Void> callable
    )
            throws SQLException {
        TransactionManager.callInTransaction(
                dbHelper.getConnectionSource(), callable);
    }

}
