package com.zallazo.onlyclass.calendarfeatures.dataBean;

import java.util.List;

/**
 * Subjects the user has bought, offered as month test filters.
 */
public class ScreenBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String code;
        public String value;

        public String getCode() {
            return code;
        }
    }
}
