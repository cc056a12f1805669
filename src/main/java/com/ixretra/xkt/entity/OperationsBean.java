package com.ixretra.xkt.entity;

/**
 * Answer of freeCount: the free views left today.
 */
public class OperationsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
