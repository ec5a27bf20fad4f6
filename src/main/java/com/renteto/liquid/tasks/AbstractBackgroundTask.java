/*
 * Base for listener-driven tasks. It maps BackgroundTask callbacks to loading(true) at start,
 * loaded on success and loading(false) at end, and sends failures to an error handler. The handler
 * defaults to the global one at construction and can be replaced, or cleared with null.
 */
package com.renteto.liquid.tasks;

import com.alexvasilkov.android.commons.tasks.BackgroundTask;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.tasks.errors.LiquidErrorHandler;

abstract class AbstractBackgroundTask<L> extends BackgroundTask<L> implements LiquidTask<L> {

    private LiquidErrorHandler mErrorHandler;
    private L mListener;

    public AbstractBackgroundTask() {
        // No target object is passed; the listener is kept in mListener, so the target argument of
        // the callbacks is not used here.
        super(null);
        mErrorHandler = LiquidServices.getSettings().getGlobalErrorHandler();
    }

    @Override
    public LiquidTask<L> setListener(L listener) {
        mListener = listener;
        return this;
    }

    @Override
    public LiquidTask<L> setErrorHandler(LiquidErrorHandler handler) {
        mErrorHandler = handler;
        return this;
    }

    @Override
    protected void onTaskStarted(L target) {
        super.onTaskStarted(target);
        // The listener is optional; each hook is only called when one is set.
        if (mListener != null) onLoading(mListener, true);
    }

    @Override
    protected void onTaskSuccess(L target) {
        super.onTaskSuccess(target);
        if (mListener != null) onLoaded(mListener);
    }

    @Override
    protected void onTaskFail(L target, Exception exc) {
        // Failures are never passed to the listener; with no error handler they go unreported.
        super.onTaskFail(target, exc);
        if (mErrorHandler != null) {
            mErrorHandler.onError(exc);
        }
    }

    @Override
    protected void onTaskEnded(L target) {
        super.onTaskEnded(target);
        if (mListener != null) onLoading(mListener, false);
    }

    protected abstract void onLoading(L listener, boolean isLoading);
    protected abstract void onLoaded(L listener);

}
