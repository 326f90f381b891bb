package com.zallazo.onlyclass.databean;

/**
 * Response of fetching a points shop product: the file to show.
 */
public class IntegralProductDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fileName;
        private String fileUrl;

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
