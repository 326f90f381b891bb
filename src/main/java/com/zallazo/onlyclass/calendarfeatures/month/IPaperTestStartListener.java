/*
 * Callbacks a paper row uses to start its test or show its answers.
 */
package com.zallazo.onlyclass.calendarfeatures.month;

public interface IPaperTestStartListener {
    void  testStartClick(int paperId ,int status, int sceneType);
    void  checkAnswer(int paperId , int status);
}
