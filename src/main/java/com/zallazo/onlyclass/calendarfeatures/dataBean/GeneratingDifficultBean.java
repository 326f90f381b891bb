package com.zallazo.onlyclass.calendarfeatures.dataBean;

/**
 * Paper generated from the chosen knowledge points; data.id is the new paper's id.
 */
public class GeneratingDifficultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
