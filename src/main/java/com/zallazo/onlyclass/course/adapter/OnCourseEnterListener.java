package com.zallazo.onlyclass.course.adapter;

import com.zallazo.onlyclass.databean.CourseLessonsBean;

/**
 * 进入课堂的接口
 */
public interface OnCourseEnterListener {

    /**
     * 进入课堂
     *
     * @param data 传被点击的课堂数据
     */
    void OnCourseEnter(CourseLessonsBean.DataBean data);

}
