/*
 * Carries one news item: an image, a title, two description texts, an event date and time, a
 * creation time, a status, an id, a link and a list of images. All values are stored as given,
 * with no parsing.
 */
package com.zenlatro.agroshopee.model;

import java.io.Serializable;
import java.util.List;

public class NewsModel implements Serializable {
    String image,title,desc,hdesc,eDate,eTime,createdAt,status;
    /**
     * imageCount is a separate string and is never derived from transferImage, so a list of three
     * images can sit beside a count of "0" unless the caller sets both.
     */
    private String imageCount,newURL,newsId;
    /**
     * Serializing a NewsModel also serializes this list, so the list and each of its elements must
     * be serializable or writeObject throws NotSerializableException. The getter returns this same
     * list, not a copy.
     */
    private List<TransferImageModel> transferImage;

    public String getImageCount() {
        return imageCount;
    }

    public List<TransferImageModel> getTransferImage() {
        return transferImage;
    }

    public void setTransferImage(List<TransferImageModel> transferImage) {
        this.transferImage = transferImage;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getNewURL() {
        return newURL;
    }

    public void setNewURL(String newURL) {
        this.newURL = newURL;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHdesc() {
        return hdesc;
    }

    public void setHdesc(String hdesc) {
        this.hdesc = hdesc;
    }

    public String getE_date() {
        return eDate;
    }

    public void setE_date(String eDate) {
        this.eDate = eDate;
    }

    public String getE_time() {
        return eTime;
    }

    public void setE_time(String eTime) {
        this.eTime = eTime;
    }

    public String getCreated_at() {
        return createdAt;
    }

    public void setCreated_at(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
