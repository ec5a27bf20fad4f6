package com.renteto.kits.push.model;

/**
 * Hands push tokens, messages and failures to the app; setting the token listener also asks for
 * the current token.
 */
public interface PushProvider {

    void setMessageListener(OnMessageReceivedListener listener);

    /**
     * Setting it again asks for the token again.
     */
    void setTokenListener(TokenListener listener);

    void setErrorListener(ErrorListener listener);

    interface TokenListener {
        void onNewToken(String token);
    }

    interface ErrorListener {
        void onError(Exception e);
    }
}
