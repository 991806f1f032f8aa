/*
 * Holds one product row as text fields plus a list of ProductImagesModel pictures, filled by
 * setters and read by getters with no parsing or checks. Because the class is Serializable and
 * passed as an extra, every field it holds must be serializable too: String and ArrayList are, and
 * ProductImagesModel has to be. Prices, GST, stock and flags all stay Strings, so any screen that
 * does arithmetic on them parses them itself.
 */
package com.zenlatro.agroshopee.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product, or one size of a product, as the server lists it. It travels between screens as
 * the "data" extra, so it and its gallery list are Serializable.
 */
public class ProductDetailBean implements Serializable {

    private String cat_id;
    private String cdate;
    /**
     * Three price fields are kept side by side, price, dis_price and dealer_price; which one a
     * screen shows is decided outside this class.
     */
    private String dealer_price;
    private String description;
    private String dis_price;
    /**
     * favorite and featured_product are text flags; this class attaches no meaning to their
     * values.
     */
    private String favorite;
    private String featured_product;
    /**
     * Serialized along with the bean; a non-serializable element would make serialization fail
     * with NotSerializableException.
     */
    private ArrayList<ProductImagesModel> galleryList;
    private String gst;
    private String image;
    private String keyword;
    private String name;
    private String price;
    private String pro_id;
    private String reviews;
    private String size;
    private String status;
    /**
     * Stock is text, so a caller comparing quantities must parse it first.
     */
    private String stock;
    /**
     * cat_id and sub_cat_id are plain strings; nothing here checks them against any category.
     */
    private String sub_cat_id;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getDealer_price() {
        return dealer_price;
    }

    public void setDealer_price(String dealer_price) {
        this.dealer_price = dealer_price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getFeatured_product() {
        return featured_product;
    }

    public void setFeatured_product(String featured_product) {
        this.featured_product = featured_product;
    }

    public ArrayList<ProductImagesModel> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(ArrayList<ProductImagesModel> galleryList) {
        // Stores the list passed in, not a copy of it.
        this.galleryList = galleryList;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getReviews() {
        return reviews;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSub_cat_id() {
        return sub_cat_id;
    }

    public void setSub_cat_id(String sub_cat_id) {
        this.sub_cat_id = sub_cat_id;
    }
}
