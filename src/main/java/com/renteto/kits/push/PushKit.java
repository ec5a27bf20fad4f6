package com.renteto.kits.push;

import com.renteto.kits.push.google.GPushProvider;
import com.renteto.kits.push.model.PushProvider;

/**
 * Static entry point for push messages; the provider runs on Firebase Cloud Messaging (Huawei
 * push is not part of this build).
 */
public class PushKit {

    private static PushProvider provider;

    private PushKit() {
        // no instance
    }

    /**
     * Returns the same provider on every call.
     */
    public static synchronized PushProvider getProvider(Options options) {
        // Options are ignored; the first call fixes the provider for the process.
        if (provider == null) {
            // The constructor also makes it the instance GPushService forwards to.
            provider = new GPushProvider();
        }
        return provider;
    }

    public static class Options {
        private Options() {
        }

        public static class Builder {
            /**
             * Changes nothing; only the Firebase provider exists here.
             */
            public Builder disableHuawei() {
                return this;
            }

            public Options build() {
                return new Options();
            }
        }
    }
}
