package com.zallazo.onlyclass.databean;

/**
 * Response of the product info call for a single product, shown before an order is submitted.
 */
public class ProductInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String name;
        private String startTime;
        private int num;
        private double price;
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

    /**
     * A teacher as the product info call sends it. ProductPackageInfoBean uses it too.
     */
    public static class TeacherBean {
        private String name;
        private String photoUrl;

        public String getName() {
            return name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
