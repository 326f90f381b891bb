package com.zallazo.classchosen.dataBean;

public class SubjectBean {

    /**
     * Plain public pair of subject code and value, with no Gson mapping.
     */
    public String subjectCode;

    public String subjectValue;
}
