/*
 * Pops up a three-wheel year, month and day picker and reports the chosen date as text. The
 * constructor finds the wheels and buttons in the given layout and styles them. It wires each
 * wheel's selection callback to store its index in yearIndex, monthIndex or dayIndex. Year and
 * month changes also rebuild the day wheel so its length matches that month. loadData fills the
 * wheels once, and the confirm button turns the three stored indices into a date string for the
 * listener.
 */
package com.zallazo.onlyclass.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.widget.wheelview.WheelItem;
import com.zallazo.onlyclass.widget.wheelview.WheelItemView;
import com.zallazo.onlyclass.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

public class DatePickerWindow extends PopupWindow implements View.OnClickListener{
    private WheelItemView mBirYearItem;
    private WheelItemView mBirMonthItem;
    private WheelItemView mBirDayItem;

    private TextView mDateWindowCacel;
    private TextView mDateWindowConfirm;

    /**
     * Zero-based month indices with 31 days: 0, 2, 4, 6, 7, 9 and 11 are January, March, May,
     * July, August, October and December.
     */
    private ArrayList<Integer> day31;
    /**
     * Zero-based wheel positions: year 0 is 1900, month 0 is January and day 0 is the 1st, so real
     * values are the index plus 1900 or plus 1.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;

    private OnDateSelectListener onDateSelectListener;

    public interface OnDateSelectListener{
        void onDateSelect(String date);
    }

    public DatePickerWindow(ConstraintLayout contentView, OnDateSelectListener selectListener){
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        onDateSelectListener = selectListener;

        day31 = new ArrayList<>(Arrays.asList(0, 2, 4, 6, 7, 9, 11));

        mDateWindowCacel = contentView.findViewById(R.id.date_picker_cancel);
        mDateWindowCacel.setOnClickListener(this);
        mDateWindowConfirm = contentView.findViewById(R.id.date_picker_confirm);
        mDateWindowConfirm.setOnClickListener(this);
        mBirYearItem = (WheelItemView) contentView.findViewById(R.id.date_picker_year);
        mBirYearItem.setMaskLineColor(Color.parseColor("#E6E9EB"));
        mBirYearItem.setTextSize(40);
        mBirYearItem.setTextColor(Color.parseColor("#0D1A26"));
        mBirYearItem.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index) {
                yearIndex = index;
                // A new year can switch February between 28 and 29 days, so the day wheel is
                // rebuilt.
                updateDays();
            }
        });
        mBirMonthItem = (WheelItemView) contentView.findViewById(R.id.date_picker_month);
        mBirMonthItem.setMaskLineColor(Color.parseColor("#E6E9EB"));
        mBirMonthItem.setTextColor(Color.parseColor("#0D1A26"));
        mBirMonthItem.setTextSize(40);
        mBirMonthItem.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index) {
                monthIndex = index;
                // Each month change resizes the day wheel to 28, 29, 30 or 31 entries.
                updateDays();
            }
        });
        mBirDayItem = (WheelItemView) contentView.findViewById(R.id.date_picker_day);
        mBirDayItem.setMaskLineColor(Color.parseColor("#E6E9EB"));
        mBirDayItem.setTextColor(Color.parseColor("#0D1A26"));
        mBirDayItem.setTextSize(40);
        mBirDayItem.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index) {
                // The day wheel only records its index and never changes the other wheels.
                dayIndex = index;
            }
        });
        loadData();
        setFocusable(true);
        setAnimationStyle(R.style.Popupwindow);
    }

    private boolean isLeapYear(int year){
        // && binds tighter than ||, so this reads (divisible by 4 and not by 100) or divisible by
        // 400: 2000 and 2024 are leap years, 1900 and 2100 are not.
        return year%4 == 0 && year%100 != 0 || year%400 == 0;
    }

    private void updateDays(){
        // Index 1 is February; yearIndex is turned back into a calendar year first, e.g. index 100
        // gives 2000, a leap year, so 29 days.
        if (1 == monthIndex){
            if(isLeapYear(yearIndex + 1900)){
                WheelItem[] wheelItems = new WheelItem[29];
                for(int i = 0; i < 29; ++i){
                    wheelItems[i] = new WheelItem(i+1 + "日");
                }
                mBirDayItem.setItems(wheelItems);
            }else{
                WheelItem[] wheelItems = new WheelItem[28];
                for(int i = 0; i < 28; ++i){
                    wheelItems[i] = new WheelItem(i+1 + "日");
                }
                mBirDayItem.setItems(wheelItems);
            }
        }else if(day31.contains(monthIndex)){
            WheelItem[] wheelItems = new WheelItem[31];
            for(int i = 0; i < 31; ++i){
                wheelItems[i] = new WheelItem(i+1 + "日");
            }
            mBirDayItem.setItems(wheelItems);
        }else{
            WheelItem[] wheelItems = new WheelItem[30];
            for(int i = 0; i < 30; ++i){
                wheelItems[i] = new WheelItem(i+1 + "日");
            }
            mBirDayItem.setItems(wheelItems);
        }
    }

    /**
     * Years run from 1900 through 2099 (200 entries) and months from 1 to 12. The day wheel starts
     * with 31 entries to match January, month index 0.
     */
    private void loadData(){
        WheelItem[] wheelItems = new WheelItem[200];
        for(int i = 0; i < 200; ++i){
            wheelItems[i] = new WheelItem(i+1900 + "年");
        }
        mBirYearItem.setItems(wheelItems);

        wheelItems = new WheelItem[12];
        for(int i = 0; i < 12; ++i){
            wheelItems[i] = new WheelItem(i+1 + "月");
        }
        mBirMonthItem.setItems(wheelItems);

        wheelItems = new WheelItem[31];
        for(int i = 0; i < 31; ++i){
            wheelItems[i] = new WheelItem(i+1 + "日");
        }
        mBirDayItem.setItems(wheelItems);

        // Shows 2006 (1900 + 106) as the initial year, without animation.
        mBirYearItem.setSelectedIndex(106, false);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.date_picker_cancel == id){
            dismiss();
        }else if(R.id.date_picker_confirm == id){
            // Confirm closes the popup before notifying the listener.
            dismiss();
            // Parts are not zero-padded: year index 106, month index 1 and day index 4 give
            // 2006-2-5.
            String date = (yearIndex + 1900) + "-" + (monthIndex + 1) + "-" + (dayIndex + 1);
            onDateSelectListener.onDateSelect(date);
        }
    }
}
