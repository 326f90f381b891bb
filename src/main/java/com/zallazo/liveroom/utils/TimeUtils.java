package com.zallazo.liveroom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {
    private static final String STANDARD_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds since the epoch for a server time such as "2020-03-01 09:30:00", read in the
     * device's default time zone.
     */
    public static long parseTime(String time) throws ParseException {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return new SimpleDateFormat(STANDARD_TIME_PATTERN).parse(time).getTime();
    }
}
