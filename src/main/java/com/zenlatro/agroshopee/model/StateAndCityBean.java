/*
 * Plain holder of one location entry. It has five string fields, each read and written only
 * through its own getter and setter, with no checks, so every value stays null until it is set.
 * Ids are kept as strings. Nothing here ties a city to its state except the stateId and countryId
 * values that callers store.
 */
package com.zenlatro.agroshopee.model;

/**
 * A state or a city of the delivery address spinners.
 */
public class StateAndCityBean {

    private String cityId;
    private String codStatus;
    private String countryId;
    private String name;
    private String stateId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCodStatus() {
        return codStatus;
    }

    public void setCodStatus(String codStatus) {
        this.codStatus = codStatus;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }
}
