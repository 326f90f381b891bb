/*
 * Holds a package's info before ordering: its id, its total price and productList, the courses in
 * it. Unlike CoursePackageDetailBean, prices arrive as doubles, and teachers use ProductInfoBean's
 * TeacherBean, imported above. Only getters exist at both levels.
 */
package com.zallazo.onlyclass.databean;

import com.zallazo.onlyclass.databean.ProductInfoBean.TeacherBean;

import java.util.List;

/**
 * Response of the product info call for a product package, shown before an order is submitted.
 */
public class ProductPackageInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        /**
         * The package price as a double, the same type as OrderSubmitBean's amounts.
         */
        private double price;
        private List<ProductListBean> productList;

        public long getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class ProductListBean {
            private String name;
            private String startTime;
            private int num;
            /**
             * Each course's own price, separate from the package price above.
             */
            private double price;
            private TeacherBean teacher;

            public String getName() {
                return name;
            }

            public String getStartTime() {
                return startTime;
            }

            public int getNum() {
                return num;
            }

            public double getPrice() {
                return price;
            }

            public TeacherBean getTeacher() {
                return teacher;
            }
        }
    }
}
