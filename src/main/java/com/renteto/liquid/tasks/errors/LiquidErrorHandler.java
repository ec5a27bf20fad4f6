/*
 * Contract for handling one exception per call; each implementation decides what follows.
 */
package com.renteto.liquid.tasks.errors;

public interface LiquidErrorHandler {

    void onError(Exception exception);

}
