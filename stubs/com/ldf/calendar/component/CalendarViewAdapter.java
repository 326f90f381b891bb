// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// the adapter of the MonthPager. Page MonthPager.CURRENT_DAY_INDEX shows the month or week of
// the seed date, each page after it the next one. Three Calendar pages are reused, page
// position p being shown by getPagers().get(p % 3).
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {
    private static CalendarDate sSelectedDate = new CalendarDate();

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final int[] pagerPositions = new int[3];
    private final OnSelectDateListener onSelectDateListener;
    private CalendarAttr.CalendarType calendarType = CalendarAttr.CalendarType.WEEK;
    private HashMap<String, String> markData;
    private CalendarDate seedDate;
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    /**
     * Starts in week mode on today, with today selected.
     */
    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        this.onSelectDateListener = onSelectDateListener;
        sSelectedDate = new CalendarDate();
        seedDate = sSelectedDate;
        for (int i = 0; i < pagerPositions.length; i++) {
            pagers.add(new Calendar(context, this, dayRenderer, weekArrayType.firstDayOfWeek));
        }
    }

    /**
     * The selected day. Both types share it: a day selected in one mode stays selected after a
     * switch to the other.
     */
    public static CalendarDate loadSelectedDate(CalendarAttr.CalendarType type) {
        return sSelectedDate;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    /**
     * Days whose date string ("yyyy-MM-dd") is a key of data are marked. The map is kept, not
     * copied: keys added to it later show on the next redraw of a page.
     */
    public void setMarkData(HashMap<String, String> data) {
        markData = data;
        refreshPages();
    }

    /**
     * The current page shows the month of the selected day.
     */
    public void switchToMonth() {
        switchTo(CalendarAttr.CalendarType.MONTH, sSelectedDate);
    }

    /**
     * The current page shows the week rowIndex weeks after the selected day's (0: its own week).
     */
    public void switchToWeek(int rowIndex) {
        switchTo(CalendarAttr.CalendarType.WEEK, sSelectedDate.modifyWeek(rowIndex));
    }

    private void switchTo(CalendarAttr.CalendarType type, CalendarDate seed) {
        calendarType = type;
        seedDate = seed;
        seedPosition = currentPosition;
        refreshPages();
        for (Calendar page : pagers) {
            page.requestLayout();
        }
    }

    /**
     * A tap on a day of page. In month mode a day of another month first has the listener turn
     * the pager to that month.
     */
    public void selectDate(Calendar page, CalendarDate date) {
        sSelectedDate = date;
        if (calendarType == CalendarAttr.CalendarType.MONTH) {
            CalendarDate shown = page.getSeedDate(calendarType);
            int months = date.year * 12 + date.month - (shown.year * 12 + shown.month);
            if (months != 0) {
                onSelectDateListener.onSelectOtherMonth(months);
            }
        }
        refreshPages();
        onSelectDateListener.onSelectDate(date);
    }

    private void refreshPages() {
        for (int i = 0; i < pagers.size(); i++) {
            showPage(i);
        }
    }

    private void showPage(int index) {
        pagers.get(index).showPage(calendarType, seedDate, pagerPositions[index] - seedPosition, sSelectedDate, markData);
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int index = position % pagers.size();
        pagerPositions[index] = position;
        showPage(index);
        Calendar page = pagers.get(index);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    /**
     * The pages stay in the pager: a page given up here may already show another position.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }
}
