/*
 * Holds the starting credentials and debug flag, filled in through a Builder that writes straight
 * into one hidden ChatConfig instance. The private constructor leaves the Builder as the only way
 * to get an instance. build() hands that instance out once, and from then on every setter or
 * further build() on the same Builder throws IllegalStateException. Fields left unset stay null,
 * and debug stays false.
 */
package com.galnetra.xhchatrobot.sdk.config;

import androidx.annotation.Keep;

@Keep
public class ChatConfig {
    /**
     * Key pair prefixed sW; the Bd fields below form a separate id and key set.
     */
    private String sWAppKey;
    private String sWSecretKey;
    private String BdAppId;
    private String BdAppKey;
    private String BdSecretKey;
    /**
     * Off unless setDebug(true) is called before build().
     */
    private boolean debug = false;

    private ChatConfig() {
    }

    @Keep
    public String getsWAppKey() {
        return sWAppKey;
    }

    @Keep
    public String getsWSecretKey() {
        return sWSecretKey;
    }

    @Keep
    public String getBdAppId() {
        return BdAppId;
    }

    @Keep
    public String getBdAppKey() {
        return BdAppKey;
    }

    @Keep
    public String getBdSecretKey() {
        return BdSecretKey;
    }

    @Keep
    public boolean isDebug() {
        return debug;
    }

    @Keep
    public static class Builder {
        private boolean built = false;

        private ChatConfig config = new ChatConfig();

        @Keep
        public Builder() {

        }

        /**
         * Shared guard: once built is true, each mutator fails fast.
         */
        private void checkBuilt() {
            if (built) {
                throw new IllegalStateException("ChatConfig object has already been built from this Builder object");
            }
        }

        @Keep
        public ChatConfig build() {
            checkBuilt();
            // Marks the Builder spent, so the returned object can no longer be changed through it.
            built = true;
            return config;
        }

        @Keep
        public Builder setsWAppKey(String sWAppKey) {
            checkBuilt();
            config.sWAppKey = sWAppKey;
            return this;
        }

        @Keep
        public Builder setsWSecretKey(String sWSecretKey) {
            checkBuilt();
            config.sWSecretKey = sWSecretKey;
            return this;
        }

        @Keep
        public Builder setBdAppId(String bdAppId) {
            checkBuilt();
            config.BdAppId = bdAppId;
            return this;
        }

        @Keep
        public Builder setBdAppKey(String bdAppKey) {
            checkBuilt();
            config.BdAppKey = bdAppKey;
            return this;
        }

        @Keep
        public Builder setBdSecretKey(String bdSecretKey) {
            checkBuilt();
            config.BdSecretKey = bdSecretKey;
            return this;
        }

        @Keep
        public Builder setDebug(boolean debug) {
            checkBuilt();
            config.debug = debug;
            return this;
        }
    }
}
