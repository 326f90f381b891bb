package com.zallazo.onlyclass.databean;

import java.util.List;

/**
 * Response of the student's course list, grouped by state. Each group may be null or empty.
 */
public class UserCourseListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CourseInfoBean> noneStart;
        private List<CourseInfoBean> going;
        private List<CourseInfoBean> finish;
        private List<CourseInfoBean> expired;

        public List<CourseInfoBean> getNoneStart() {
            return noneStart;
        }

        public List<CourseInfoBean> getGoing() {
            return going;
        }

        public List<CourseInfoBean> getFinish() {
            return finish;
        }

        public List<CourseInfoBean> getExpired() {
            return expired;
        }
    }
}
