package com.zallazo.liveroom.databean.webdata;

/**
 * Reply to a behaviour report sent to the live-room API. Reports are fire-and-forget, so nothing
 * of the reply is read.
 */
public class WebBehaviorReportResultBean {
}
