/*
 * Base for tasks that use the database: obtains a helper when the task starts, passes it to
 * doTask(helper), and releases it when the task ends.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.data.LiquidDbHelper;
import com.renteto.liquid.data.LiquidDbHelperManager;

abstract class AbstractDatabaseTask<T> extends AbstractBackgroundTask<T> {

    private LiquidDbHelper mDbHelper;

    @Override
    protected void onTaskStarted(T target) {
        super.onTaskStarted(target);
        // Acquired after the superclass call, so the listener sees loading before the helper is
        // obtained; each acquire is paired with the release in onTaskEnded.
        mDbHelper = LiquidDbHelperManager.getHelper(LiquidServices.getContext());
    }

    @Override
    protected final void doTask() throws Exception {
        doTask(mDbHelper);
    }

    @Override
    protected void onTaskEnded(T target) {
        super.onTaskEnded(target);
        // The null check and reset make sure the helper is released at most once per run.
        if (mDbHelper != null) {
            LiquidDbHelperManager.releaseHelper();
            mDbHelper = null;
        }
    }

    protected abstract void doTask(LiquidDbHelper helper) throws Exception;

}
