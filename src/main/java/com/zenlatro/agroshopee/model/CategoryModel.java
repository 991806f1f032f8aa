/*
 * Plain holder filled by setters; every field is null until it is set.
 */
package com.zenlatro.agroshopee.model;

import java.util.ArrayList;

/**
 * A home category with the products listed under it.
 */
public class CategoryModel {

    private String id;
    private String name;
    /**
     * Holds ProductDetailBean items, not nested categories; the getter returns the stored list
     * itself, so edits through it change this model.
     */
    private ArrayList<ProductDetailBean> subcategories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ProductDetailBean> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(ArrayList<ProductDetailBean> subcategories) {
        this.subcategories = subcategories;
    }
}
