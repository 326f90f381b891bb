/*
 * Callback for clicks on a record item, passing the lesson and, for the in-class action, its
 * ClassInfoBean as well.
 */
package com.zallazo.onlyclass.course.data;

import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;

public interface OnRecordItemClickListener {
    void onPreparingClick(LessonsBean lessonsBean);

    void onInClassClick(LessonsBean lessonsBean, ClassInfoBean classInfoBean);

    void onHomeworkClick(LessonsBean lessonsBean);
}
