/*
 * Holds an id and a display name, both strings, which SpinnerAdapter writes into its rows.
 */
package com.zenlatro.agroshopee.adapter;

public class SpinnerModel {
    String id;
    String name;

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
}
