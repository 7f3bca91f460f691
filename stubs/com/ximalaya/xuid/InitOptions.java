// Stand-in for the xuid device-identity SDK (com.ximalaya.xuid): the options the app starts it with.
package com.ximalaya.xuid;

public class InitOptions {
    public final boolean logEnabled;
    public final String channel;
    public final String installId;
    public final IOptionProvider optionProvider;

    private InitOptions(Builder builder) {
        logEnabled = builder.logEnabled;
        channel = builder.channel;
        installId = builder.installId;
        optionProvider = builder.optionProvider;
    }

    public static class Builder {
        private boolean logEnabled;
        private String channel;
        private String installId;
        private IOptionProvider optionProvider;

        public Builder enableLog(boolean enable) {
            logEnabled = enable;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setOptionProvider(IOptionProvider provider) {
            optionProvider = provider;
            return this;
        }

        public InitOptions build() {
            return new InitOptions(this);
        }
    }
}
