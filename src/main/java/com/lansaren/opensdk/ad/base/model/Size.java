package com.lansaren.opensdk.ad.base.model;

/**
 * Width and height of an ad format, in dp.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
