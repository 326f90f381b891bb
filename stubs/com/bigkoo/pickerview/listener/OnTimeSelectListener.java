// Stand-in for the time picker library com.bigkoo.pickerview, which no registry serves:
// the listener handed the picked time.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /**
     * @param v the picker's content view
     */
    void onTimeSelect(Date date, View v);
}
