/*
 * Public-field holder for grade code, type and subject name, id and code.
 */
package com.zallazo.onlyclass.course.data;

public class ClassInfoBean {
    public String gradeCode;
    public String subjectName;
    public String type;

    public int subjectId;
    public String subjectCode;
}
