package com.zallazo.im.config;

/**
 * General settings of the IM kit, set once when the live room initialises the IM.
 */
public class GeneralConfig {
    private boolean enableLogPrint;
    private int logLevel;
    private String appCacheDir;
    /**
     * Whether the chat is the group chat of a big room (a live class).
     */
    private boolean bigRoom;

    public void enableLogPrint(boolean enableLogPrint) {
        this.enableLogPrint = enableLogPrint;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
    }

    public void setBigRoom(boolean bigRoom) {
        this.bigRoom = bigRoom;
    }
}
