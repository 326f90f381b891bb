/*
 * Product detail comes wrapped in data: DataBean holds the course's name, times, num, price,
 * teacher, image URL lists and productPackage. A package has its own price and one ProductListBean
 * per product, each with its own times, price and a TeacherBean of the same class as the course's.
 * Every class exposes only getters, so values are those the reply was parsed into.
 */
package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of the product detail call for a live course. When the course is part of a product
 * package, productPackage holds that package.
 */
public class ChooseCourseDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Both times are plain text; this class fixes no format for them.
         */
        private String startTime;
        private String endTime;
        /**
         * A primitive, so it reads 0 when never set, while the String fields read null.
         */
        private int num;
        /**
         * Kept as text; callers parse it with Float.valueOf.
         */
        private String price;
        /**
         * Null when never set, so check it before reading the name or photo.
         */
        private TeacherBean teacher;
        /**
         * The image fields hold comma-separated URLs.
         */
        private String images;
        private String descriptionImage;
        private String outlineImage;
        private ProductPackageBean productPackage;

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

        public String getImages() {
            return images;
        }

        public String getDescriptionImage() {
            return descriptionImage;
        }

        public String getOutlineImage() {
            return outlineImage;
        }

        public ProductPackageBean getProductPackage() {
            return productPackage;
        }

        /**
         * A teacher as the product detail call sends it. CoursePackageDetailBean uses it too.
         */
        public static class TeacherBean {
            private String name;
            private String photoUrl;
            /**
             * HTML text.
             */
            private String introduce;

            public String getName() {
                return name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getIntroduce() {
                return introduce;
            }
        }

        public static class ProductPackageBean {
            /**
             * Text, like the course price, so it needs parsing before any arithmetic.
             */
            private String price;
            private List<ProductListBean> productList;

            public String getPrice() {
                return price;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            public static class ProductListBean {
                private String name;
                /**
                 * 0 product package, 1 live, 2 recorded.
                 */
                private int type;
                private String startTime;
                private String endTime;
                private int num;
                /**
                 * A double here, unlike the two String prices, so a value such as 99.5 needs no
                 * parsing.
                 */
                private double price;
                /**
                 * Same TeacherBean class as the course's own teacher, so one piece of teacher
                 * display code can serve both.
                 */
                private TeacherBean teacher;

                public String getName() {
                    return name;
                }

                public int getType() {
                    return type;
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

                public double getPrice() {
                    return price;
                }

                public TeacherBean getTeacher() {
                    return teacher;
                }
            }
        }
    }
}
