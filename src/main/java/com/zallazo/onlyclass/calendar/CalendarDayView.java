package com.zallazo.onlyclass.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.view.DayView;
import com.zallazo.onlyclass.R;

/**
 * A day cell of the course calendar: the day number, a dot under days that have lessons, and the
 * selected day drawn light on a filled background. Days of the months around a month page are
 * greyed.
 */
public class CalendarDayView extends DayView {
    private final TextView mDateText;
    private final View mMarkView;

    public CalendarDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        mDateText = findViewById(R.id.calendar_day_date);
        mMarkView = findViewById(R.id.calendar_day_mark);
    }

    @Override
    public void refreshContent() {
        mDateText.setText(String.valueOf(day.getDate().day));
        int normalColor = ContextCompat.getColor(getContext(),
                day.isCurrentMonth() ? R.color.home_calendar_text_color_normal : R.color.gray);
        if (day.isSelected()) {
            mDateText.setTextColor(Color.WHITE);
            mDateText.setBackgroundColor(normalColor);
        } else {
            mDateText.setTextColor(normalColor);
            mDateText.setBackgroundColor(Color.TRANSPARENT);
        }
        mMarkView.setVisibility(day.isMarked() ? VISIBLE : INVISIBLE);
    }

    @Override
    public IDayRenderer copy() {
        return new CalendarDayView(getContext(), layoutResource);
    }
}
