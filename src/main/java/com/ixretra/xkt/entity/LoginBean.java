package com.ixretra.xkt.entity;

/**
 * Answer of every login command: the session token and the user id.
 */
public class LoginBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private int uid;

        public String getToken() {
            return token;
        }

        public int getUid() {
            return uid;
        }
    }
}
