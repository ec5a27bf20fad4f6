/*
 * Turns exceptions into events sent over EventsBus, so UI code reacts to events instead of
 * exceptions. Service exceptions are routed by error code: some codes ask for a user reset, one
 * signals missing consent, and the rest become an error event carrying a localized message or the
 * server's own text. Connection failures send no event, and any other exception sends a generic
 * error event. Strings come from the context held by LiquidServices.
 */
package com.renteto.liquid.tasks.errors;

import android.content.Context;
import android.os.Bundle;

import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.R;
import com.renteto.liquid.network.exceptions.LiquidServiceException;
import com.telrorex.fluffyevents.EventsBus;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class LiquidDefaultErrorHandler implements LiquidErrorHandler {

    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final LiquidDefaultErrorHandler INSTANCE = new LiquidDefaultErrorHandler();

    @Override
    public void onError(Exception exception) {
        if (exception instanceof LiquidServiceException) {
            LiquidServiceException serviceException = (LiquidServiceException) exception;
            // Codes 8, 46 and 49 send a reset event with no message. Code 47 sends a reset event
            // with the invalid-birthday text. Code 48 sends the consent event. Any other code goes
            // on to message lookup.
            switch (serviceException.getErrorCode()) {
                case "8":
                case "46":
                case "49":
                    onResetUserException(null);
                    break;
                case "47":
                    onResetUserException(LiquidServices.getContext().getString(R.string.liquid_error_invalid_birthday));
                    break;
                case "48":
                    onConsentException();
                    break;
                default:
                    onLiquidServiceException(serviceException);
            }
        } else if (!isConnectionException(exception)) {
            onOtherException();
        }
    }

    private void onConsentException() {
        EventsBus.send(R.id.event_liquid_consent_not_accepted);
    }

    /**
     * The message may be null, as for codes 8, 46 and 49. The bundle key is a string resource, the
     * same key showErrorMessage uses.
     */
    private void onResetUserException(String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString(LiquidServices.getContext().getString(R.string.param_liquid_error_message), errorMessage);
        EventsBus.send(R.id.event_liquid_reset_user, bundle);
    }

    private void onLiquidServiceException(LiquidServiceException serviceException) {
        Context context = LiquidServices.getContext();
        // This is the server text, used when the code has no local string. For example, code 99
        // falls to the default branch and shows this message unchanged.
        String defaultMessage = serviceException.getErrorMessage();
        String message;

        switch (serviceException.getErrorCode()) {
            case "12":
                message = context.getString(R.string.liquid_error_wrong_pin);
                break;
            case "33":
                message = context.getString(R.string.liquid_error_device_is_locked);
                break;
            case "23":
                message = context.getString(R.string.liquid_friend_referral_max_invite);
                break;
            // Client-side codes used for errors that carry a message but no server error code
            case "CANNOT INVITE":
                message = context.getString(R.string.liquid_friend_referral_cannot_invite);
                break;
            case "GROUP CODE INVALID":
                message = context.getString(R.string.liquid_error_user_group_invalid_code);
                break;
            default:
                message = defaultMessage;
        }

        showErrorMessage(message);
    }

    private void onOtherException() {
        showErrorMessage(LiquidServices.getContext().getString(R.string.liquid_general_error));
    }

    private void showErrorMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(LiquidServices.getContext().getString(R.string.param_liquid_error_message), message);
        EventsBus.send(R.id.event_liquid_error, bundle);
    }

    /**
     * Subclasses match too: SocketTimeoutException extends InterruptedIOException, so a timeout
     * counts as a connection failure.
     */
    public static boolean isConnectionException(Exception exception) {
        return exception instanceof SocketException
                || exception instanceof SSLException
                || exception instanceof UnknownHostException
                || exception instanceof InterruptedIOException;
    }
}
