/*
 * Plain holder of one gallery string, read and written only through its getter and setter.
 */
package com.zenlatro.agroshopee.model;

/**
 * One full image address of a product's gallery.
 */
public class ProductGalleryBean {

    private String gallery;

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }
}
