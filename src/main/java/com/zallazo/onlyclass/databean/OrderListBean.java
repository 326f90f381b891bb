/*
 * Holds one page of orders under data.data: the outer DataBeanX carries totalSize and the page's
 * list, and each DataBean is one order. Order status and amount arrive as numeric text, so any
 * comparison or arithmetic needs parsing first. Each order also reports its ability test progress
 * as finished and total counts, and lists its lecturers with their portraits. Only getters exist,
 * so the orders are read as received.
 */
package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of one page of the order list. totalSize counts the orders over all pages.
 */
public class OrderListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Once the orders held reach totalSize, no further page remains.
         */
        private int totalSize;
        /**
         * The orders of this page. The list fragment prepends earlier pages to it.
         */
        private List<DataBean> data;

        public int getTotalSize() {
            return totalSize;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One order; the outer class is named DataBeanX so that this inner DataBean can keep its
         * own name.
         */
        public static class DataBean {
            private String orderNo;
            private String orderName;
            /**
             * Numeric text: "1" unpaid, "2" canceled, "4" paid.
             */
            private String orderStatus;
            /**
             * Numeric text, e.g. "99.5".
             */
            private String totalAccount;
            /**
             * Whether the order has ability tests; the two counts below give the progress, e.g.
             * finish count 2 and total count 3 means one test is still open.
             */
            private boolean hasAbilityTest;
            private int abilityTestFinishCount;
            private int abilityTestTotalCount;
            /**
             * A list, so one order may name several lecturers.
             */
            private List<LecturerTeachersBean> lecturerTeachers;

            public String getOrderNo() {
                return orderNo;
            }

            public String getOrderName() {
                return orderName;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getTotalAccount() {
                return totalAccount;
            }

            public boolean isHasAbilityTest() {
                return hasAbilityTest;
            }

            public int getAbilityTestFinishCount() {
                return abilityTestFinishCount;
            }

            public int getAbilityTestTotalCount() {
                return abilityTestTotalCount;
            }

            public List<LecturerTeachersBean> getLecturerTeachers() {
                return lecturerTeachers;
            }

            public static class LecturerTeachersBean {
                private String lecturerTeacherName;
                private String headPortrait;

                public String getLecturerTeacherName() {
                    return lecturerTeacherName;
                }

                public String getHeadPortrait() {
                    return headPortrait;
                }
            }
        }
    }
}
