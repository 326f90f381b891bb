package com.zallazo.onlyclass.databean.webdata;

/**
 * Response to binding a phone number. Nothing reads its body.
 */
public class BindInfoBean {
}
