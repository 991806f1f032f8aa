// Stand-in for Google Places' autocomplete result readers: they read what the result Intent
// carries ("address" on success, "status" on error).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    /**
     * Here the Place holds only the "address" string extra of the intent, and the context argument
     * is not used.
     */
    public static Place getPlace(Context context, Intent intent) {
        return new Place(intent.getStringExtra("address"));
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getStringExtra("status"));
    }
}
