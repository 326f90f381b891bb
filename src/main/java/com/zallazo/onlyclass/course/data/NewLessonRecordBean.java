package com.zallazo.onlyclass.course.data;

/**
 * Reply to recording that a lesson was entered. Callers ignore its content.
 */
public class NewLessonRecordBean {
}
