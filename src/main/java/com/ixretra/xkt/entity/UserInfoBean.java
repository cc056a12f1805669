/*
 * Holds the parsed account reply: code, message and a DataBean with VIP type, expiry and two view
 * counters, all filled by Gson by field name.
 */
package com.ixretra.xkt.entity;

/**
 * Answer of getAccount. vipTime is the VIP expiry in epoch milliseconds.
 */
public class UserInfoBean {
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
        private int vipType;
        /**
         * A long is needed because epoch milliseconds overflow an int.
         */
        private long vipTime;
        private int totalCount;
        private int watchCount;

        public int getVipType() {
            return vipType;
        }

        public long getVipTime() {
            return vipTime;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getWatchCount() {
            return watchCount;
        }
    }
}
