/*
 * Keeps one process-wide ModuleConfig in a static field, set and read through the static
 * accessors. ModuleConfig stores the account, client id, token, secret key and debug flag. Its
 * Builder gathers these plus a Context and an app id, and build() copies them over before starting
 * FqlPaySDK. The Builder does not store its result in OrderConfig, so setModuleConfig must be
 * called with it before getModuleConfig returns anything.
 */
package com.zaltenex.newclass.order;

import android.content.Context;

import com.fenqile.core.FqlPaySDK;

public class OrderConfig {
    /**
     * Null until setModuleConfig runs, and build() never sets it.
     */
    private static ModuleConfig config;

    public static ModuleConfig getModuleConfig() {
        return config;
    }

    public static void setModuleConfig(ModuleConfig config) {
        OrderConfig.config = config;
    }

    public static class ModuleConfig {
        private String account;
        private String clientId;
        private String token;
        private String secretKey;
        private boolean debug;

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getAccount() {
            return account;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public String getClientId() {
            return clientId;
        }

        /**
         * Starts the SDK using appId as its client id, not the clientId field, with the stored
         * debug flag and SMS reading off. It then clears the SDK's user data and calls
         * overrideSSLSocketFactory(false). Each build() repeats this.
         */
        public void init(Context context, String appId) {
            FqlPaySDK.with(context).setClientId(appId).setDebug(debug).setReadSms(false).init();
            FqlPaySDK.clearUserData();
            FqlPaySDK.overrideSSLSocketFactory(false);
        }

        /**
         * Any value left unset reaches ModuleConfig as null or false, and build() does not check
         * any of them.
         */
        public static class Builder {
            private String secretKey;
            private String token;
            private String account;
            private String clientId;
            private boolean debug;
            private Context context;
            private String appId;

            public Builder(Context context) {
                this.context = context;
            }

            public Builder withSecretKey(String secretKey) {
                this.secretKey = secretKey;
                return this;
            }

            public Builder withAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder withAccount(String account) {
                this.account = account;
                return this;
            }

            public Builder withToken(String token) {
                this.token = token;
                return this;
            }

            public Builder withClientId(String clientId) {
                this.clientId = clientId;
                return this;
            }

            public Builder withDebug(boolean debug) {
                this.debug = debug;
                return this;
            }

            /**
             * init runs after the setters so that the debug flag is already stored when init reads
             * it. The context and appId go to the SDK unchecked.
             */
            public ModuleConfig build() {
                ModuleConfig moduleConfig = new ModuleConfig();
                moduleConfig.setDebug(debug);
                moduleConfig.setAccount(account);
                moduleConfig.setSecretKey(secretKey);
                moduleConfig.setClientId(clientId);
                moduleConfig.setToken(token);
                moduleConfig.init(context, appId);
                return moduleConfig;
            }
        }
    }
}
