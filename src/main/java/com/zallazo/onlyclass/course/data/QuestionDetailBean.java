package com.zallazo.onlyclass.course.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * Question thread detail: data maps a key to that thread's entries.
 */
public class QuestionDetailBean {

    private Map<String, ArrayList<QuestionBean>> data;

    public Map<String, ArrayList<QuestionBean>> getData() {
        return data;
    }
}
