/*
 * Holds a subject name and a study phase name in public fields, which the two setters assign and
 * callers read directly.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

public class PhaseInfo {

    public String subjectName;
    public String studyPhaseName;


    public void setStudyPhaseName(String studyPhaseName) {
        this.studyPhaseName = studyPhaseName;
    }


    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

}
