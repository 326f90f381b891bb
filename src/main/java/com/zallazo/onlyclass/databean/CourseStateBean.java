package com.zallazo.onlyclass.databean;

/**
 * Answer to the room-entry check of a lesson that has not started. Code 0 lets the student in;
 * otherwise the message says why not.
 */
public class CourseStateBean extends CommonResultBean {
}
