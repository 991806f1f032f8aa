/*
 * Two-field holder; both values are null until set.
 */
package com.zenlatro.agroshopee.model;

/**
 * One gallery or certificate picture.
 */
public class GallaryModel {

    /**
     * A file name only; the full address is built where the picture is loaded.
     */
    private String image;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
