package com.zallazo.onlyclass.course.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * Question threads of a recorded lesson: lessonList maps each thread key to its entries.
 */
public class SubmitRecordBean {

    private Map<String, ArrayList<QuestionBean>> lessonList;

    public Map<String, ArrayList<QuestionBean>> getLessonList() {
        return lessonList;
    }
}
