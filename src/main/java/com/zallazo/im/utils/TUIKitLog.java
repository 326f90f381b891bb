/*
 * Forwards each log call to the IM SDK's QLog after adding a fixed prefix to the tag, so every
 * entry written through these wrappers shares one tag prefix.
 */
package com.zallazo.im.utils;

import com.tencent.imsdk.log.QLog;

public class TUIKitLog extends QLog {

    private final static String PRE = "TUIKit-";

    private static String mixTag(String tag) {
        return PRE + tag;
    }

    public static void v(String tag, String msg) {
        QLog.v(mixTag(tag), msg);
    }

    public static void d(String tag, String msg) {
        QLog.d(mixTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        QLog.i(mixTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        QLog.w(mixTag(tag), msg);
    }

    /**
     * The throwable's message is appended right after msg with no separator, and no stack trace is
     * passed on to QLog.
     */
    public static void w(String tag, String msg, Throwable tr) {
        QLog.w(mixTag(tag), msg + tr.getMessage());
    }

    public static void e(String tag, String msg) {
        QLog.e(mixTag(tag), msg);
    }
}
