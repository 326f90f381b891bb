package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of the dictionary query behind the points shop filter: one list of entries per
 * dictionary type.
 */
public class IntegralFilterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<IntegralItemBean> integralProductType;
        private List<IntegralItemBean> subject;

        public List<IntegralItemBean> getIntegralProductType() {
            return integralProductType;
        }

        public List<IntegralItemBean> getSubject() {
            return subject;
        }
    }

    /**
     * One dictionary entry, e.g. a subject (code "s...") or a product type (code "ipt...").
     */
    public static class IntegralItemBean {
        private String code;
        private int id;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
