/*
 * Callback for a tap on a course list item, given that course's info bean.
 */
package com.zallazo.onlyclass.course.adapter;

import com.zallazo.onlyclass.databean.CourseInfoBean;

public interface OnCourseListItemClickListener {

    void onCourseItemClick(CourseInfoBean bean);

}
