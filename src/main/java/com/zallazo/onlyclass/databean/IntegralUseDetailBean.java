/*
 * Holds one page of points records: data.total and data.list, the records of this page. Each
 * record carries a type, an amount, three names and its creation time as text. Because total
 * counts every record, a caller that holds as many records as total has loaded all pages.
 */
package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of one page of the points record. total counts the records over all pages.
 */
public class IntegralUseDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<IntegralUseBean> list;

        public int getTotal() {
            return total;
        }

        public List<IntegralUseBean> getList() {
            return list;
        }
    }

    /**
     * One points record: type 1 is income, 0 is use.
     */
    public static class IntegralUseBean {
        private int type;
        /**
         * A long, the same width as the balances in UserInfo.Account.
         */
        private long amount;
        private String incomeSourceName;
        private String consumeChannelName;
        /**
         * The product the points went to, beside the source and channel names above.
         */
        private String productName;
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        private String createdTime;

        public int getType() {
            return type;
        }

        public long getAmount() {
            return amount;
        }

        public String getIncomeSourceName() {
            return incomeSourceName;
        }

        public String getConsumeChannelName() {
            return consumeChannelName;
        }

        public String getProductName() {
            return productName;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
