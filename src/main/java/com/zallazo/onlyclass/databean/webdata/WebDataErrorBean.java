package com.zallazo.onlyclass.databean.webdata;

import com.zallazo.onlyclass.databean.CommonResultBean;

/**
 * A response body reread for its code and message when it does not fit the bean that was asked
 * for.
 */
public class WebDataErrorBean extends CommonResultBean {
}
