/*
 * Models the product detail of a package: the package's own fields, plus productList with one
 * entry per course it contains. Prices stay text here, unlike the double prices of
 * ProductPackageInfoBean, so arithmetic on them needs parsing first. Each course entry reuses the
 * teacher type nested in ChooseCourseDetailBean, imported above, so its teacher fields follow that
 * class. Only getters exist at every level.
 */
package com.zallazo.onlyclass.databean;

import com.zallazo.onlyclass.databean.ChooseCourseDetailBean.DataBean.TeacherBean;

import java.util.List;

/**
 * Response of the product detail call for a product package: the package and the courses in it.
 */
public class CoursePackageDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A long id, the same width as each course entry's id below.
         */
        private long id;
        private int type;
        private String name;
        /**
         * Kept as text; callers parse it with Float.valueOf.
         */
        private String price;
        private List<String> labels;
        /**
         * The image fields hold comma-separated URLs.
         */
        private String images;
        private String descriptionImage;
        /**
         * Nothing here initializes the list, so it is null unless the response fills it.
         */
        private List<ProductListBean> productList;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getLabels() {
            return labels;
        }

        public String getImages() {
            return images;
        }

        public String getDescriptionImage() {
            return descriptionImage;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public static class ProductListBean {
            /**
             * A long, because the course detail screen reads it with getLongExtra.
             */
            private long id;
            private String name;
            private String startTime;
            private String endTime;
            private int num;
            /**
             * Each course's own price, also kept as text and separate from the package price
             * above.
             */
            private String price;
            /**
             * This is ChooseCourseDetailBean's teacher type, not CourseInfoBean's or
             * ProductInfoBean's.
             */
            private TeacherBean teacher;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public TeacherBean getTeacher() {
                return teacher;
            }
        }
    }
}
