package com.zallazo.im.config;

/**
 * The IM kit's configuration, one for the process; ImManagerImpl.getConfigs() gives the same one.
 */
public class TUIKitConfigs {
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();

    private GeneralConfig mGeneralConfig = new GeneralConfig();

    private TUIKitConfigs() {
    }

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public GeneralConfig getGeneralConfig() {
        return mGeneralConfig;
    }

    public void setGeneralConfig(GeneralConfig generalConfig) {
        mGeneralConfig = generalConfig;
    }
}
