package com.zallazo.onlyclass.course.data;

import java.util.List;

/**
 * Banner list of the course picker page, one entry per pager image.
 */
public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Image URL for the app. Null or empty shows the local placeholder.
         */
        private String imageApp;

        public String getImageApp() {
            return imageApp;
        }
    }
}
