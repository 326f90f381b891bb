package com.zallazo.onlyclass.databean;

/**
 * Response to the live lesson detail query. Nothing reads its body.
 */
public class LessonDetailBean {
}
