package com.zallazo.onlyclass.calendarfeatures.dataBean;

import com.zallazo.onlyclass.course.data.RecordDataWebBean;

/**
 * Chosen knowledge points, parsed from {"data":[{"id":"3","title":"A"}, ...]}. This is the same
 * shape as RecordDataWebBean, whose data list and DataBean it inherits.
 */
public class ChosenPointBean extends RecordDataWebBean {
}
