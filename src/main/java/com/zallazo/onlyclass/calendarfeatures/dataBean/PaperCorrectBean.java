package com.zallazo.onlyclass.calendarfeatures.dataBean;

import java.util.List;

/**
 * One page of month test papers. A paper's status is -1 = not started, 0 = correcting,
 * 1 = corrected.
 */
public class PaperCorrectBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Paper id, used to start the test.
             */
            public int id;
            /**
             * Id of the corrected answer, used to open it.
             */
            public int testPaperAnswerCorrectId;
            private String testPapersName;
            private int status;

            public int getTestPaperAnswerCorrectId() {
                return testPaperAnswerCorrectId;
            }

            public String getTestPapersName() {
                return testPapersName;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
