package com.zallazo.onlyclass.databean;

/**
 * Response to reporting the start of a test. Nothing reads its body.
 */
public class SubmitTestTimeBean {
}
