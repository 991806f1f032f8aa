/*
 * Represents a category in an expandable list. The title and children handed to the
 * ExpandableGroup constructor are what the group expands to, while id, name, image and the other
 * fields are set afterwards through setters. The subcategory field is a separate list of the same
 * SubCategory type, and setting it does not change the group's children. SubCategory is Parcelable
 * so it can serve as the group's child type.
 */
package com.zenlatro.agroshopee.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the category browser: an expandable group whose children are its subcategories.
 */
public class NewCategoryModel extends ExpandableGroup<NewCategoryModel.SubCategory> {

    private String id;
    private String name;
    private String description;
    private String image;
    private String cdate;
    private ArrayList<SubCategory> subcategory;

    /**
     * The children are fixed here; the setters of this class do not replace them.
     */
    public NewCategoryModel(String title, List<SubCategory> items) {
        super(title, items);
    }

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

    /**
     * description and cdate can be set, but this class offers no getter for them.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public ArrayList<SubCategory> getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(ArrayList<SubCategory> subcategory) {
        this.subcategory = subcategory;
    }

    public static class SubCategory implements Parcelable {

        private String id;
        private String catid;
        private String name;
        private String cdate;

        public SubCategory() {
        }

        /**
         * Reads the four strings in the exact order writeToParcel writes them; changing one order
         * without the other mixes up the fields.
         */
        protected SubCategory(Parcel in) {
            id = in.readString();
            catid = in.readString();
            name = in.readString();
            cdate = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild SubCategory objects and
         * arrays from a Parcel.
         */
        public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
            @Override
            public SubCategory createFromParcel(Parcel in) {
                return new SubCategory(in);
            }

            @Override
            public SubCategory[] newArray(int size) {
                return new SubCategory[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCatid() {
            return catid;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so this returns 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order id, catid, name, cdate must match the Parcel constructor.
            dest.writeString(id);
            dest.writeString(catid);
            dest.writeString(name);
            dest.writeString(cdate);
        }
    }
}
