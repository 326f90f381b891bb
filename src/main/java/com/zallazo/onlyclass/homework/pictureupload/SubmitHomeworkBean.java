package com.zallazo.onlyclass.homework.pictureupload;

import com.zallazo.onlyclass.course.data.QuestionSubmitBean;

/**
 * Result of a homework submit. Same code and message shape as QuestionSubmitBean, whose fields it
 * inherits.
 */
public class SubmitHomeworkBean extends QuestionSubmitBean {
}
