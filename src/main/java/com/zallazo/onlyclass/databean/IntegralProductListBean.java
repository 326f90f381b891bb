package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of one page of the points shop's products. total counts the products over all pages.
 */
public class IntegralProductListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<IntegralProductBean> list;

        public int getTotal() {
            return total;
        }

        public List<IntegralProductBean> getList() {
            return list;
        }
    }

    public static class IntegralProductBean {
        private long id;
        private String productName;
        /**
         * Points the product costs.
         */
        private long integralAmount;
        /**
         * How many times it has been exchanged.
         */
        private int exchangeNum;
        /**
         * True once the student has exchanged it; it then offers a preview instead of an
         * exchange.
         */
        private boolean exchangeFinished;

        public long getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public long getIntegralAmount() {
            return integralAmount;
        }

        public int getExchangeNum() {
            return exchangeNum;
        }

        public boolean isExchangeFinished() {
            return exchangeFinished;
        }
    }
}
