/*
 * Runs a database update only when the last successful one is older than the interval. It posts a
 * sticky loading event while running and a loaded event on success, and records the time of
 * success.
 */
package com.renteto.liquid.tasks;

import com.telrorex.fluffyevents.EventsBus;

public abstract class AbstractUpdaterTask extends AbstractDatabaseTask<Void> {

    private boolean mIsLoading = false;

    /**
     * Forcing resets the stored date to 0, so isUpdateNeeded passes for any interval shorter than
     * the current time.
     */
    public void exec(boolean force) {
        if (force) {
            saveLastUpdatedDate(0);
        }
        exec();
    }

    @Override
    public void exec() {
        // Prevents a second run on the same instance until onTaskEnded clears the flag.
        if (mIsLoading) {
            return;
        }
        if (isUpdateNeeded()) {
            mIsLoading = true;
            EventsBus.sendSticky(getLoadingEventId());
            super.exec();
        }
    }

    boolean isUpdateNeeded() {
        // Example: interval 60000, last update 100000, now 170000 gives 70000 > 60000, so an
        // update runs.
        return System.currentTimeMillis() - getLastUpdatedDate() > getUpdateInterval();
    }

    @Override
    protected void onLoading(Void v, boolean isLoading) {
    }

    @Override
    protected void onLoaded(Void v) {
    }
    @Override
    protected void onTaskSuccess(Void v) {
        super.onTaskSuccess(v);
        // The date is saved before the loaded event is sent. After a failure the old date stays,
        // so the next exec retries.
        saveLastUpdatedDate(System.currentTimeMillis());
        EventsBus.send(getLoadedEventId());
    }

    @Override
    protected void onTaskEnded(Void v) {
        super.onTaskEnded(v);
        EventsBus.removeSticky(getLoadingEventId());
        mIsLoading = false;
    }

    protected abstract long getUpdateInterval();
    protected abstract long getLastUpdatedDate();
    protected abstract void saveLastUpdatedDate(long date);
    protected abstract int getLoadingEventId();
    protected abstract int getLoadedEventId();

}
