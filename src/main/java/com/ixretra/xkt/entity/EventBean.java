package com.ixretra.xkt.entity;

/**
 * EventBus message; type 1 means the account changed and must be reloaded.
 */
public class EventBean {
    private int type;

    public EventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
