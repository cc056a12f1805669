/*
 * Holds a post-list reply that Gson parses from JSON by field name. The class has no setters or
 * constructor, so only the JSON fills it. MainFragment checks code for 200 before it reads data
 * and adds those posts to its feed.
 */
package com.ixretra.xkt.entity;

import java.util.List;

/**
 * A list of posts (videos and circle posts). address holds file names, comma-separated for
 * images; createTime is epoch milliseconds.
 */
public class CircleBean {
    /**
     * Success is 200; for any other value MainFragment shows message and keeps its list.
     */
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One post; Gson fills each field from the JSON key of the same name.
     */
    public static class DataBean {
        private int id;
        private String address;
        private int status;
        private String image;
        private String name;
        private String createTime;
        private String content;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public int getStatus() {
            return status;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
