/*
 * Holds one image string; being Serializable, it can be put into an Intent or Bundle extra.
 */
package com.zenlatro.agroshopee.model;

import java.io.Serializable;

/**
 * One gallery image name of a product.
 */
public class ProductImagesModel implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
