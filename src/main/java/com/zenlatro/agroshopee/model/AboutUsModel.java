/*
 * Carries the text and media references for an about section as a serializable set of strings,
 * each read and written only through its own getter and setter, with no checks and no derived
 * values. A new instance has every field null until the matching setter runs, so readers must
 * allow for null in any field never filled. The fields come in groups of an image, a text and an
 * h-prefixed text, followed by a cirtificat entry and a video entry.
 */
package com.zenlatro.agroshopee.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming a field changes that value, and instances serialized before the change then
 * fail to deserialize with InvalidClassException.
 */
public class AboutUsModel implements Serializable {
    private String id;
    private String comp_img;
    private String comp_info;
    private String hcomp_info;
    private String vision_img;
    private String vision_mission;
    private String hvision_mission;
    private String award_img;
    private String award_accol;
    private String haward_accol;
    private String cirtificat;
    private String comp_video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComp_img() {
        return comp_img;
    }

    public void setComp_img(String comp_img) {
        this.comp_img = comp_img;
    }

    public String getComp_info() {
        return comp_info;
    }

    public void setComp_info(String comp_info) {
        this.comp_info = comp_info;
    }

    public String getHcomp_info() {
        return hcomp_info;
    }

    public void setHcomp_info(String hcomp_info) {
        this.hcomp_info = hcomp_info;
    }

    public String getVision_img() {
        return vision_img;
    }

    public void setVision_img(String vision_img) {
        this.vision_img = vision_img;
    }

    public String getVision_mission() {
        return vision_mission;
    }

    public void setVision_mission(String vision_mission) {
        this.vision_mission = vision_mission;
    }

    public String getHvision_mission() {
        return hvision_mission;
    }

    public void setHvision_mission(String hvision_mission) {
        this.hvision_mission = hvision_mission;
    }

    public String getAward_img() {
        return award_img;
    }

    public void setAward_img(String award_img) {
        this.award_img = award_img;
    }

    public String getAward_accol() {
        return award_accol;
    }

    public void setAward_accol(String award_accol) {
        this.award_accol = award_accol;
    }

    public String getHaward_accol() {
        return haward_accol;
    }

    public void setHaward_accol(String haward_accol) {
        this.haward_accol = haward_accol;
    }

    public String getCirtificat() {
        return cirtificat;
    }

    public void setCirtificat(String cirtificat) {
        this.cirtificat = cirtificat;
    }

    public String getComp_video() {
        return comp_video;
    }

    public void setComp_video(String comp_video) {
        this.comp_video = comp_video;
    }
}
