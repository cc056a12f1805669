package com.ixretra.xkt.view;

/**
 * One image of a MultiImageView: its URL and, when known, its size (0 when not).
 */
public class PhotoInfo {
    public String url;
    public int w;
    public int h;
}
