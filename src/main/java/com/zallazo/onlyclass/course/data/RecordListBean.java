package com.zallazo.onlyclass.course.data;

import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;

import java.util.List;

/**
 * Recorded lessons of one knowledge point.
 */
public class RecordListBean {

    private List<LessonsBean> data;

    public List<LessonsBean> getData() {
        return data;
    }
}
