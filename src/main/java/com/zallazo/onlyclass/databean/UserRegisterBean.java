package com.zallazo.onlyclass.databean;

/**
 * Result of a sign-up. Code 0 means the account was created.
 */
public class UserRegisterBean extends CommonResultBean {
}
