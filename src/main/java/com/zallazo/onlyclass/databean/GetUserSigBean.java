package com.zallazo.onlyclass.databean;

/**
 * Response to the live room user signature query. Nothing reads its body.
 */
public class GetUserSigBean {
}
