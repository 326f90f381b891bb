package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of one page of the new coin record. total counts the records over all pages.
 */
public class NewCoinUseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<NewCoinRecordBean> list;

        public int getTotal() {
            return total;
        }

        public List<NewCoinRecordBean> getList() {
            return list;
        }
    }

    /**
     * One new coin record: type 1 is income (negative amount for a deduction), 0 is use.
     */
    public static class NewCoinRecordBean {
        private int type;
        private long amount;
        private String incomeSourceName;
        private String consumeChannelName;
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

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
