package com.zallazo.onlyclass.databean;

/**
 * Response of a login. On code 0, data holds the token (jwt) later sent as "Bearer jwt".
 */
public class ClassLoginBean extends CommonResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String jwt;

        public String getJwt() {
            return jwt;
        }
    }
}
