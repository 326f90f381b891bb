/*
 * Turns timestamp strings of the form year-month-day time into short display labels: month-day
 * ranges, year, weekday character and hour:minute. Some methods parse with SimpleDateFormat and
 * read deprecated Date getters. getStartAndEndTime, getYear and getMonthAndDay instead split the
 * string on the space and the hyphens, with no parsing. Each method returns an empty string for
 * empty input, and the parse-based ones also return an empty string when parsing fails.
 */
package com.zallazo.classchosen.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date strings are expected as "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    /*12月15日~12月17日*/
    public static final String dealTime(String str_start,String str_end){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");


        if(TextUtils.isEmpty(str_start)||TextUtils.isEmpty(str_end)){
            return "";
        }
        String result = "";
        try {
            Date date_start = formatter.parse(str_start);
            Date date_end = formatter.parse(str_end);
            // getMonth is zero-based, hence the +1; a start of 2017-12-15 and an end of 2017-12-17
            // give 12月15日~12月17日.
            result = (date_start.getMonth()+1)+"月"+date_start.getDate()+"日"+"~"+(date_end.getMonth()+1)+"月"+date_end.getDate()+"日";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final String dealTimeForYear(String str){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        if(TextUtils.isEmpty(str)){
            return "";
        }

        String result = "";
        try {
            Date date = formatter.parse(str);
            // getYear counts from 1900, so 2017-08-11 09:55:39 yields 2017年8月11 with no day
            // suffix.
            result = (date.getYear()+1900)+"年"+(date.getMonth()+1)+"月"+date.getDate();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /* * 2017-08-11 09:55:39
     * "10月24日~10月26日"
     * */

    public static String getStartAndEndTime(String startTime,String endTime){
        if (TextUtils.isEmpty(startTime)||TextUtils.isEmpty(endTime)){
            return "";
        }

        /* 切割 字符串*/
        String start = getMonthAndDay(startTime);
        String end = getMonthAndDay(endTime);

        // A side whose string lacks a space-separated time part becomes empty, leaving the tilde
        // with nothing on that side.
        return start+"~"+end;
    }
    /*获取年*/
    public static String getYear(String time){
        if (TextUtils.isEmpty(time)){
            return "";
        }
        String [] times = time.split(" ");
        // A time part after a space is required, so a bare date such as 2017-08-11 returns empty.
        if(times.length <2){
            return "";
        }else{
            String year = times[0].split("-")[0];
            return year;
        }

    }
    /*获取月和日*/
    public static String getMonthAndDay(String time){
        if (TextUtils.isEmpty(time)){
            return "";
        }
        String [] times = time.split(" ");
        if(times.length <2 ){
            return "";
        }else {
            String [] dateStr = times[0].split("-");
            if(dateStr.length < 3){
                return "";
            }else{
               // Leading zeros are dropped through replaceZero, so 2017-08-01 gives 8月1日.
               return replaceZero(dateStr[1])+"月"+replaceZero(dateStr[2])+"日";
            }
        }
    }

    /*周*/
    public static String getWeek(String time){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Calendar c=Calendar.getInstance();
        try {
            c.setTime(formatter.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        String week = "";

        // Each check maps one Calendar.DAY_OF_WEEK value to a single character, and exactly one of
        // them matches; Sunday gives 天.
        if(c.get(Calendar.DAY_OF_WEEK) ==Calendar.SUNDAY){
            week+="天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week+="一";
        }

        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week+="二";
        }


        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week+="三";
        }

        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week+="四";
        }

        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week+="五";
        }

        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week+="六";
        }

        return week;
    }

    /**时分*/
    public static String getHourMinutes(String time){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(time)){
            return "";
        }
        String result = "";
        try {
            Date date = formatter.parse(time);
            // Minutes are zero-padded but hours are not, so 09:05:00 gives 9:05.
            result = date.getHours()+":"+(date.getMinutes()<10?"0":"")+date.getMinutes();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String replaceZero(String time){
       if(TextUtils.isEmpty(time)){
            return "";
        }
        // Only a zero in the first position triggers removal, and replace then strips every zero
        // in the string: 08 gives 8, while 10 is returned unchanged.
        if(time.contains("0")){
            int index = time.indexOf("0");
            if(index == 0){
                return time.replace("0","");
            }else{
                return time;
            }

        }else{
            return time;
        }
    }
}
