package com.zallazo.liveroom.databean.webdata;

/**
 * Reply to praising the teacher; data carries the teacher's new praise total.
 */
public class WebPraiseTeacherBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int favourCount;

        public int getFavourCount() {
            return favourCount;
        }
    }
}
