/*
 * Holds two int identifiers, relyId and testPapersTypeId, each read and written through its own
 * getter and setter; both stay 0 until set.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

public class TestPaperIdInfo {

    private int relyId;
    private int testPapersTypeId;

    public int getRelyId() {
        return relyId;
    }

    public void setRelyId(int relyId) {
        this.relyId = relyId;
    }

    public int getTestPapersTypeId() {
        return testPapersTypeId;
    }

    public void setTestPapersTypeId(int testPapersTypeId) {
        this.testPapersTypeId = testPapersTypeId;
    }
}
