/*
 * Tests that the date pop-up, attached to an inflated layout with no window, hands back a date
 * with the day cut to February's length by leap year. pick() turns its wheels and presses confirm,
 * and the callback stores the resulting string.
 */
package com.zallazo.onlyclass.widget;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.widget.wheelview.WheelItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 36: the birthday that the date pop-up hands back from its wheels. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerWindowTest {
    private ConstraintLayout mLayout;
    private String mDate;

    @Before
    public void setUp() {
        mLayout = (ConstraintLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.date_picker_window_layout, null);
        // Only the callback wiring matters here, so the picker object itself is not kept.
        new DatePickerWindow(mLayout, date -> mDate = date);
    }

    /**
     * The year wheel's index counts from 1900, and the month and day wheels count from 1. The day
     * is set before the month, so the test relies on the picker reducing 31 once the month becomes
     * February.
     */
    private String pick(int year, int month, int day) {
        ((WheelItemView) mLayout.findViewById(R.id.date_picker_year)).setSelectedIndex(year - 1900);
        ((WheelItemView) mLayout.findViewById(R.id.date_picker_day)).setSelectedIndex(day - 1);
        ((WheelItemView) mLayout.findViewById(R.id.date_picker_month)).setSelectedIndex(month - 1);
        mLayout.findViewById(R.id.date_picker_confirm).performClick();
        return mDate;
    }

    @Test
    public void februaryKeepsItsLastDayByLeapYear() {
        // 2000 is a leap year, so a requested 31 becomes 29. 2001 is not, so the same request
        // becomes 28.
        assertEquals("2000-2-29", pick(2000, 2, 31));
        assertEquals("2001-2-28", pick(2001, 2, 31));
    }
}
