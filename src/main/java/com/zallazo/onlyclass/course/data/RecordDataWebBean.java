/*
 * ChosenPointBean extends this class unchanged, so both parse the same shape; ids stay strings, so
 * "3" is text here, not a number.
 */
package com.zallazo.onlyclass.course.data;

import java.util.List;

/**
 * Knowledge points picked on a page, parsed from {"data":[{"id":"3","title":"A"}, ...]}.
 */
public class RecordDataWebBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
