/*
 * Intent extra keys for passing a grade and its code.
 */
package com.zallazo.onlyclass.utils;

public class IntentUtil {
    public static final String GRADE = "grade";
    public static final String GRADE_CODE = "gradeCode";
}
