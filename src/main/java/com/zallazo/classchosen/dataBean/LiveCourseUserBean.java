package com.zallazo.classchosen.dataBean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response for a live room client login: the room user's id and token.
 */
public class LiveCourseUserBean {

    @SerializedName("data")
    public DataEntity data;

    public static class DataEntity {
        @SerializedName("userId")
        public int userId;
        @SerializedName("token")
        public String token;
    }
}
