/*
 * Plain holder for one product's text fields; every value is a String and is null until its setter
 * runs, with no parsing or validation.
 */
package com.zenlatro.agroshopee.model;

/**
 * A product on offer in the home screen's slider.
 */
public class Product {

    /**
     * Kept as received; no date parsing happens here.
     */
    private String cdate;
    private String description;
    private String id;
    /**
     * Stored as given; no URL is built here.
     */
    private String image;
    private String name;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String status;

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
