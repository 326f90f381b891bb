/*
 * Pairs a grade code with its grade text; lookups match either field exactly.
 */
package com.zallazo.classchosen.dataBean;

public class PhaseBean {
    public String gradeCode;
    public String grade;
}
