package com.ixretra.xkt.entity;

/**
 * One entry of the tools grid: a title and a drawable resource id.
 */
public class ToolsBean {
    private String title;
    private int img;

    public ToolsBean(String title, int img) {
        this.title = title;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public int getImg() {
        return img;
    }
}
