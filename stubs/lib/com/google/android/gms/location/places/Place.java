// Stand-in for Google Places' Place: the picked place's address.
package com.google.android.gms.location.places;

public class Place {

    /**
     * Only the address is kept here; the Places API's Place also gives an id, a name and a
     * location.
     */
    private final CharSequence address;

    public Place(CharSequence address) {
        this.address = address;
    }

    public CharSequence getAddress() {
        return address;
    }
}
