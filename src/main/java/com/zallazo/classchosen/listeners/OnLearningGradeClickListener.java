/*
 * Callback that reports a clicked grade together with its grade code.
 */
package com.zallazo.classchosen.listeners;

public interface OnLearningGradeClickListener {
    public void onLearningGradeItemClick(String grade,String gradeCode);
}
