package com.zallazo.onlyclass.databean;

/**
 * Response to a logout. Nothing reads its body.
 */
public class ClassLoginOutBean {
}
