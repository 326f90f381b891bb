package com.zallazo.onlyclass.calendarfeatures.dataBean;

import java.util.List;

/**
 * Number of available questions per question type (0 single choice, 1 multiple choice, 2 fill in,
 * 3 true or false, 4 free answer, 5 combined) for the chosen knowledge points.
 */
public class PaperGeneratingBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int questionType;
        private int num;

        public int getQuestionType() {
            return questionType;
        }

        public int getNum() {
            return num;
        }
    }
}
