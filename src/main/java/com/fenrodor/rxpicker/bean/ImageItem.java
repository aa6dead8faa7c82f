package com.fenrodor.rxpicker.bean;

/**
 * One picked image, identified by its absolute file path.
 */
public class ImageItem {

    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
