package com.zallazo.onlyclass.course.data;

import java.util.List;

/**
 * Stage tests of a class. status 2 = can be taken, 0 = correcting, 1 = report available.
 */
public class TestStageBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int stageTestId;
        private int testPaperId;
        private String stageTestName;
        private int status;
        /**
         * Start and end as "yyyy-MM-dd HH:mm:ss", the pattern the stage test list parses.
         */
        private String startTime;
        private String endTime;

        public int getStageTestId() {
            return stageTestId;
        }

        public int getTestPaperId() {
            return testPaperId;
        }

        public String getStageTestName() {
            return stageTestName;
        }

        public int getStatus() {
            return status;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
