/*
 * Plain data holder for an order-detail response. The outer object carries an int code, a message
 * string and one DataBean payload. DataBean holds the order's amounts, its times as unparsed
 * strings, buyer fields, an int status and a list of LecturersBean entries. Each entry can point
 * to one LecturerTeacherBean and one AbilityTestInfoBean. Every class only stores and returns
 * values through getters and setters, with no validation or derived fields, and only DataBean
 * overrides toString.
 */
package com.zallazo.onlyclass.databean;

import java.util.List;

public class OrderDetailBean {


    /**
     * Numeric result code kept as an int; nothing in this class checks or interprets its value.
     */
    private int code;
    private String message;
    /**
     * Stays null until setData is called, so a chained call such as getData().getOrderNo() throws
     * if the payload was never filled in.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an OrderDetailBean instance and set onto
     * one afterwards.
     */
    public static class DataBean {

        private long orderId;
        private String orderNo;
        /**
         * The money fields below are doubles, so values like 0.1 are stored inexactly and sums of
         * them can carry small rounding errors.
         */
        private double totalAccount;
        private double totalDiscount;
        private double payableAccount;
        private double paiedAccount;
        /**
         * Order, payment-deadline and server times are kept as raw strings; no format is enforced
         * and nothing here parses or compares them.
         */
        private String orderTime;
        private String payOverTime;
        private String payType;
        private String buyerName;
        private String phone;
        private String currentGrade;
        private String currentGradeName;
        /**
         * Int status code held as given; no values are defined or checked in this class.
         */
        private int orderStatus;
        private String systemCurrentTime;
        /**
         * Setter and getter pass the same List reference through, so changes made by a caller to
         * that list show up in this bean.
         */
        private List<LecturersBean> lecturers;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public double getTotalAccount() {
            return totalAccount;
        }

        public void setTotalAccount(double totalAccount) {
            this.totalAccount = totalAccount;
        }

        public double getTotalDiscount() {
            return totalDiscount;
        }

        public void setTotalDiscount(double totalDiscount) {
            this.totalDiscount = totalDiscount;
        }

        public double getPayableAccount() {
            return payableAccount;
        }

        public void setPayableAccount(double payableAccount) {
            this.payableAccount = payableAccount;
        }

        public double getPaiedAccount() {
            return paiedAccount;
        }

        /**
         * The int argument is widened to double when it is assigned to the double field.
         */
        public void setPaiedAccount(int paiedAccount) {
            this.paiedAccount = paiedAccount;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPayOverTime() {
            return payOverTime;
        }

        public void setPayOverTime(String payOverTime) {
            this.payOverTime = payOverTime;
        }

        public String getSystemCurrentTime() {
            return systemCurrentTime;
        }

        public void setSystemCurrentTime(String systemCurrentTime) {
            this.systemCurrentTime = systemCurrentTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCurrentGrade() {
            return currentGrade;
        }

        public void setCurrentGrade(String currentGrade) {
            this.currentGrade = currentGrade;
        }

        public String getCurrentGradeName() {
            return currentGradeName;
        }

        public void setCurrentGradeName(String currentGradeName) {
            this.currentGradeName = currentGradeName;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public List<LecturersBean> getLecturers() {
            return lecturers;
        }

        public void setLecturers(List<LecturersBean> lecturers) {
            this.lecturers = lecturers;
        }

        @Override
        public String toString() {
            // Builds one line listing every field, with string fields in single quotes; a null
            // string prints as null. The lecturers list prints through List.toString, and since
            // LecturersBean does not override toString, each element appears in the default
            // class-name-and-hash form.
            return "DataBean{" +
                    "orderId=" + orderId +
                    ", orderNo='" + orderNo + '\'' +
                    ", totalAccount=" + totalAccount +
                    ", totalDiscount=" + totalDiscount +
                    ", PayableAccount=" + payableAccount +
                    ", paiedAccount=" + paiedAccount +
                    ", orderTime='" + orderTime + '\'' +
                    ", payOverTime='" + payOverTime + '\'' +
                    ", systemCurrentTime='" + systemCurrentTime + '\'' +
                    ", payType='" + payType + '\'' +
                    ", buyerName='" + buyerName + '\'' +
                    ", phone='" + phone + '\'' +
                    ", currentGrade='" + currentGrade + '\'' +
                    ", currentGradeName='" + currentGradeName + '\'' +
                    ", orderStatus=" + orderStatus +
                    ", lecturers=" + lecturers +
                    '}';
        }

        /**
         * One lecturer or course line of the order; its price is a float, unlike the double
         * amounts on DataBean.
         */
        public static class LecturersBean {

            private String lecturerName;
            private float price;
            private String startTime;
            private String endTime;
            /**
             * Count, course type and gift flag are plain ints whose meanings are not defined in
             * this class.
             */
            private int num;
            private int courseType;
            private int giftCourseFlag;
            /**
             * Both nested objects may be null when they were never set, so read them with a null
             * check.
             */
            private LecturerTeacherBean lecturerTeacher;
            private AbilityTestInfoBean abilityTestInfo;

            public String getLecturerName() {
                return lecturerName;
            }

            public void setLecturerName(String lecturerName) {
                this.lecturerName = lecturerName;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getCourseType() {
                return courseType;
            }

            public void setCourseType(int courseType) {
                this.courseType = courseType;
            }

            public int getGiftCourseFlag() {
                return giftCourseFlag;
            }

            public void setGiftCourseFlag(int giftCourseFlag) {
                this.giftCourseFlag = giftCourseFlag;
            }

            public LecturerTeacherBean getLecturerTeacher() {
                return lecturerTeacher;
            }

            public void setLecturerTeacher(LecturerTeacherBean lecturerTeacher) {
                this.lecturerTeacher = lecturerTeacher;
            }

            /**
             * This accessor pair is named AbilityTestInfoBean while the field is abilityTestInfo;
             * both methods read and write that single field.
             */
            public AbilityTestInfoBean getAbilityTestInfoBean() {
                return abilityTestInfo;
            }

            public void setAbilityTestInfoBean(AbilityTestInfoBean abilityTestInfo) {
                this.abilityTestInfo = abilityTestInfo;
            }

            /**
             * Teacher data for one lecturer entry: an int id and type, a display name and a
             * headPortrait string stored as given.
             */
            public static class LecturerTeacherBean {

                private int lecturerTeacherId;
                private int lecturerTeacherType;
                private String lecturerTeacherName;
                private String headPortrait;

                public int getLecturerTeacherId() {
                    return lecturerTeacherId;
                }

                public void setLecturerTeacherId(int lecturerTeacherId) {
                    this.lecturerTeacherId = lecturerTeacherId;
                }

                public int getLecturerTeacherType() {
                    return lecturerTeacherType;
                }

                public void setLecturerTeacherType(int lecturerTeacherType) {
                    this.lecturerTeacherType = lecturerTeacherType;
                }

                public String getLecturerTeacherName() {
                    return lecturerTeacherName;
                }

                public void setLecturerTeacherName(String lecturerTeacherName) {
                    this.lecturerTeacherName = lecturerTeacherName;
                }

                public String getHeadPortrait() {
                    return headPortrait;
                }

                public void setHeadPortrait(String headPortrait) {
                    this.headPortrait = headPortrait;
                }
            }

            /**
             * Ability-test data for one lecturer entry: three long ids and two int status values,
             * none of which are interpreted here.
             */
            public static class AbilityTestInfoBean{
                private long abilityTestId;
                private long testPapersId;
                private long testPaperCorrectId;
                private int finishStatus;
                private int correctStatus;

                public long getAbilityTestId() {
                    return abilityTestId;
                }

                public void setAbilityTestId(long abilityTestId) {
                    this.abilityTestId = abilityTestId;
                }

                public long getTestPapersId() {
                    return testPapersId;
                }

                public void setTestPapersId(long testPapersId) {
                    this.testPapersId = testPapersId;
                }

                public long getTestPaperCorrectId() {
                    return testPaperCorrectId;
                }

                public void setTestPaperCorrectId(long testPaperCorrectId) {
                    this.testPaperCorrectId = testPaperCorrectId;
                }
                public int getCorrectStatus() {
                    return correctStatus;
                }

                public void setCorrectStatus(int correctStatus) {
                    this.correctStatus = correctStatus;
                }
                public int getFinishStatus() {
                    return finishStatus;
                }

                public void setFinishStatus(int finishStatus) {
                    this.finishStatus = finishStatus;
                }
            }
        }
    }
}
