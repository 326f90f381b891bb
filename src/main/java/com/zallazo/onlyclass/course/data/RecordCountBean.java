package com.zallazo.onlyclass.course.data;

/**
 * Reply to a watched-duration report. Callers ignore its content.
 */
public class RecordCountBean {
}
