/*
 * Immutable pair of a message name and its text, both fixed at construction; LOGIN_IN_FRESH and
 * MULTI_LOGIN_OUT are predefined names.
 */
package com.zallazo.onlyclass;

public class MsgWrap {
    public static final String LOGIN_IN_FRESH = "login_in_fresh";
    public static final String MULTI_LOGIN_OUT = "multi_login_out";

    public final String messageName;
    public final String message;

    public MsgWrap(String messageName, String message){
        this.messageName = messageName;
        this.message = message;
    }

}
