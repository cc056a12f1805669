package com.ixretra.xkt.entity;

/**
 * Plain server answer: a code (200 is success) and a message.
 */
public class ResultBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
