/*
 * An ORMLite SQLite helper that creates the five entity tables on a fresh install and migrates
 * older databases in onUpgrade. Migration steps are cumulative blocks guarded by oldVersion
 * thresholds, so a database at any older version runs every later block in ascending order. Some
 * blocks reset last-updated timestamps in LiquidPreferences alongside the schema change. Any
 * SQLException during creation or upgrade is logged and rethrown as a RuntimeException.
 */
package com.renteto.liquid.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.domain.LiquidCoupon;
import com.renteto.liquid.domain.LiquidOffer;
import com.renteto.liquid.domain.LiquidStore;
import com.renteto.liquid.domain.LiquidStoreRating;
import com.renteto.liquid.domain.LiquidStoreTag;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class LiquidDbHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "liquid_services.db";
    /**
     * Raising this triggers onUpgrade on existing installs; a schema change needs both a higher
     * value and a matching onUpgrade block.
     */
    private static final int DATABASE_VERSION = 31;


    public LiquidDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Used only by onCreate; a new entity must be added here and also given a create step in
     * onUpgrade.
     */
    private ArrayList<Class<?>> getTableClasses() {
        ArrayList<Class<?>> classes = new ArrayList<>();
        classes.add(LiquidCoupon.class);
        classes.add(LiquidStore.class);
        classes.add(LiquidStoreTag.class);
        classes.add(LiquidStoreRating.class);
        classes.add(LiquidOffer.class);
        return classes;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> aClass : getTableClasses()) {
                TableUtils.createTable(connectionSource, aClass);
            }
        } catch (SQLException e) {
            Log.e(LiquidDbHelper.class.getName(), "Can't create database", e);
            // Rethrown unchecked because the helper callbacks cannot throw SQLException, and
            // continuing without tables would fail later.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(
            SQLiteDatabase database,
            ConnectionSource connectionSource,
            int oldVersion, int newVersion
    ) {
        try {
            // Blocks are independent ifs, not else-ifs. For example, coming from version 16 runs
            // the 17, 18, 19, 20, 21, 25, 27, 28, 29, 30 and 31 blocks in that order.
            if (oldVersion < 14) {
                getDao(LiquidCoupon.class).
                        executeRaw("ALTER TABLE coupons" +
                                " ADD COLUMN ordinal_number INTEGER DEFAULT 0;");
            }
            if (oldVersion < 15) {
                getDao(LiquidCoupon.class).
                        executeRaw("ALTER TABLE coupons" +
                                " ADD COLUMN top_text TEXT;");
                getDao(LiquidCoupon.class).
                        executeRaw("ALTER TABLE coupons" +
                                " ADD COLUMN bottom_text TEXT;");
                getDao(LiquidCoupon.class).
                        executeRaw("ALTER TABLE coupons" +
                                " ADD COLUMN top_image_url TEXT;");
                getDao(LiquidCoupon.class).
                        executeRaw("ALTER TABLE coupons" +
                                " ADD COLUMN barcode_url TEXT;");
            }

            if (oldVersion < 17) {
                getDao(LiquidCoupon.class).
                        executeRaw("ALTER TABLE coupons" +
                                " ADD COLUMN product_category TEXT;");
            }

            if (oldVersion < 18) {
                // re-create store ratings table
                TableUtils.dropTable(connectionSource, LiquidStoreRating.class, true);
                // The drop passes ignoreErrors true, so a missing table does not abort the
                // upgrade; the recreated table is empty.
                TableUtils.createTable(connectionSource, LiquidStoreRating.class);
            }

            if (oldVersion < 19) {
                // force update stores
                LiquidPreferences.saveStoresLastUpdated(0);
                getDao(LiquidStore.class).
                        executeRaw("ALTER TABLE stores" +
                                " ADD COLUMN tag TEXT;");
                getDao(LiquidStore.class).
                        executeRaw("ALTER TABLE stores" +
                                " ADD COLUMN metadata_json TEXT;");
            }

            if (oldVersion < 20) {
                // re-create store ratings table
                TableUtils.dropTable(connectionSource, LiquidStoreRating.class, true);
                TableUtils.createTable(connectionSource, LiquidStoreRating.class);
            }

            if (oldVersion < 21) {
                getDao(LiquidCoupon.class).
                        executeRaw("ALTER TABLE coupons" +
                                " ADD COLUMN schedule_id TEXT;");
            }

            // Offers first exist at version 25, so older databases get the table here.
            if (oldVersion < 25) {
                TableUtils.createTable(connectionSource, LiquidOffer.class);
            }

            // The coupons table is dropped and rebuilt from the current entity definition, which
            // discards stored coupons and their viewed flags. It then has every column the entity
            // declares, which is why later coupon ALTERs run only when oldVersion is 27 or more.
            if (oldVersion < 27) {
                // force update stores
                LiquidPreferences.saveStoresLastUpdated(0);
                getDao(LiquidStore.class).
                        executeRaw("ALTER TABLE stores" +
                                " ADD COLUMN tag_ids_json TEXT;");
                // force update coupons
                TableUtils.dropTable(connectionSource, LiquidCoupon.class, true);
                TableUtils.createTable(connectionSource, LiquidCoupon.class);

                // create tags table
                TableUtils.createTable(connectionSource, LiquidStoreTag.class);
            }

            if(oldVersion < 28) {
                getDao(LiquidStore.class)
                        .executeRaw("ALTER TABLE stores" +
                                " ADD COLUMN logo TEXT;");
            }

            // Step order matters: content_id first copies the old coupon_id, then any coupon_id of
            // '0' is replaced by schedule_id. A row with coupon_id '0' and schedule_id 'x' ends
            // with content_id '0' and coupon_id 'x'. After the block 27 rebuild the table is
            // empty, so these UPDATEs change nothing.
            if(oldVersion < 29) {
                LiquidPreferences.saveCouponsLastUpdated(0);

                // A table recreated by step 27 already has the column.
                if (oldVersion >= 27) {
                    getDao(LiquidCoupon.class)
                            .executeRaw("ALTER TABLE coupons" +
                                    " ADD COLUMN content_id TEXT;");
                }

                getDao(LiquidCoupon.class)
                        .executeRaw("UPDATE coupons SET content_id = coupon_id;");

                getDao(LiquidCoupon.class)
                        .executeRaw("UPDATE coupons"
                                +" SET coupon_id = (CASE coupon_id WHEN '0' THEN schedule_id ELSE coupon_id END);");
            }

            // Reads both category ids from LiquidServices.getSettings(), so settings must be
            // available whenever the database is first opened for an upgrade. Unset ids read as 0.
            if(oldVersion < 30) {
                // force update ratings
                LiquidPreferences.saveRatingsLastUpdated( LiquidServices.getSettings().getCoffeeRatingCategoryId() , 0);
                LiquidPreferences.saveRatingsLastUpdated(LiquidServices.getSettings().getBaguetteRatingCategoryId(), 0);

                // re-create store ratings table
                TableUtils.dropTable(connectionSource, LiquidStoreRating.class, true);
                // Stored ratings are lost here; the timestamp resets above are what cause them to
                // be fetched again.
                TableUtils.createTable(connectionSource, LiquidStoreRating.class);

                // force update coupons
                LiquidPreferences.saveCouponsLastUpdated(0);

                // A table recreated by step 27 already has the column.
                if (oldVersion >= 27) {
                    getDao(LiquidCoupon.class)
                            .executeRaw("ALTER TABLE coupons" +
                                    " ADD COLUMN rating_category_id INTEGER;");
                }
            }

            if(oldVersion < 31) {
                // force update coupons
                LiquidPreferences.saveCouponsLastUpdated(0);

                // A table recreated by step 27 already has the column.
                if (oldVersion >= 27) {
                    getDao(LiquidCoupon.class)
                            .executeRaw("ALTER TABLE coupons" +
                                    " ADD COLUMN background_color TEXT;");
                }
            }
        } catch (SQLException e) {
            // Same handling as onCreate: a failed step leaves the upgrade aborted and surfaces as
            // a RuntimeException.
            Log.e(LiquidDbHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

}
