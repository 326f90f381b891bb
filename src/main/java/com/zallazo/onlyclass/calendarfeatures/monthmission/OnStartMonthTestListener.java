/*
 * Callbacks from month task rows to start a test, view answers or open a report.
 */
package com.zallazo.onlyclass.calendarfeatures.monthmission;

public interface OnStartMonthTestListener {
    void  startMonthTest(int paperId ,int status);
    void  checkAnswer(int paperId , int status);
    void checkReport(int paperAnswerAndCorrectId , int testType);
}
