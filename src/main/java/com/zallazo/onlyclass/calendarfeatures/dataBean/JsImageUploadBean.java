package com.zallazo.onlyclass.calendarfeatures.dataBean;

/**
 * Question a test page asks a photo for, parsed from the JSON the page passes to the bridge. Both
 * ids are handed back to the page with the uploaded image URL.
 */
public class JsImageUploadBean {

    private String id;
    private String subQuestionId;

    public String getId() {
        return id;
    }

    public String getSubQuestionId() {
        return subQuestionId;
    }
}
