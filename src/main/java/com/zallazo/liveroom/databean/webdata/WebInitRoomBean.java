package com.zallazo.liveroom.databean.webdata;

/**
 * Reply to the live-room API's room init request. Only its arrival is used: it lets the enter
 * sequence go on to fetch the user signature.
 */
public class WebInitRoomBean {
}
