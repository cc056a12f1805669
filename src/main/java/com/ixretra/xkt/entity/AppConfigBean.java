/*
 * Has no setters or constructors, so its fields are set only by reflection, as a Gson-style parser
 * does, and their names must match the JSON keys. The outer code is the response status, while
 * DataBean has its own separate code inside data.
 */
package com.ixretra.xkt.entity;

/**
 * Answer of appConfig: media URL prefixes, the activation switch ("code") and dialog tips.
 */
public class AppConfigBean {
    /**
     * Response status; the other screens treat 200 as success.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String videourl;
        private String imgurl;
        private int forcibly;
        private String contactInfo;
        /**
         * Separate from the outer code: this value comes from inside the data object.
         */
        private int code;
        private String backurl1;
        private String tipTest1;
        private String tipTest2;

        public String getVideourl() {
            return videourl;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getForcibly() {
            return forcibly;
        }

        public String getContactInfo() {
            return contactInfo;
        }

        public int getCode() {
            return code;
        }

        public String getBackurl1() {
            return backurl1;
        }

        public String getTipTest1() {
            return tipTest1;
        }

        public String getTipTest2() {
            return tipTest2;
        }
    }
}
