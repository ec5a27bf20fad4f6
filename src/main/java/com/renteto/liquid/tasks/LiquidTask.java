/*
 * Common contract for a task: set a listener and an error handler, then execute.
 */
package com.renteto.liquid.tasks;

import com.renteto.liquid.tasks.errors.LiquidErrorHandler;

public interface LiquidTask<L> {

	/**
	 * Both setters return the task, so calls can be chained before exec.
	 */
	LiquidTask<L> setListener(L listener);

	LiquidTask<L> setErrorHandler(LiquidErrorHandler errorHandler);

	void exec();

}
