package com.zallazo.onlyclass.minecenter.dataBean;

/**
 * Whether a message was published that the user has not seen yet.
 */
public class MessageDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean newPublishFlag;

        public boolean isNewPublishFlag() {
            return newPublishFlag;
        }
    }
}
