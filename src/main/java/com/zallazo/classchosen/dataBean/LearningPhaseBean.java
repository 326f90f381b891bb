/*
 * Groups the PhaseBean grade entries under one learning-phase name; CourseChosenDataManager walks
 * these groups to match grade text and codes.
 */
package com.zallazo.classchosen.dataBean;

import java.util.ArrayList;

public class LearningPhaseBean {
    private String mLearningPhase;
    private ArrayList<PhaseBean> mLearningGradeList = new ArrayList<PhaseBean>();


    public String getLearningPhase() {
        return mLearningPhase;
    }

    public void setLearningPhase(String learningPhase) {
        mLearningPhase = learningPhase;
    }

    /**
     * Returns the live list rather than a copy and has no setter, so callers fill it by adding to
     * the returned list.
     */
    public ArrayList<PhaseBean> getLearningGradeList() {
        return mLearningGradeList;
    }

}
