/*
 * Adapts SpinnerModel id/name pairs to a spinner, with the same row for the closed view and the
 * dropdown. The optional theme string picks the row layout: "white" in any case selects
 * row_status, and anything else selects row_state_city. Each call inflates a new row and fills the
 * id and name views, catching and logging any failure.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<SpinnerModel> {
    private Context context;
    private ArrayList<SpinnerModel> data;
    LayoutInflater inflater;
    /**
     * The item bound most recently, overwritten on every row build; it is not the user's
     * selection.
     */
    SpinnerModel selected;
    /**
     * Defaults to empty, so the two-argument constructor always gets row_state_city rows.
     */
    String theme = "";

    public SpinnerAdapter(Context context, ArrayList<SpinnerModel> data) {
        super(context, 0, data);
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SpinnerAdapter(Context context, ArrayList<SpinnerModel> data, String theme) {
        super(context, 0, data);
        this.context = context;
        this.data = data;
        this.theme = theme;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // The match is case-insensitive, so "White" also selects row_status.
        if (theme.equalsIgnoreCase("white")) {
            itemView = inflater.inflate(R.layout.row_status, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.row_state_city, parent, false);
        }
        // Any failure while filling the row, such as a layout without tv_id, is only logged, and
        // the row comes back unfilled instead of crashing.
        try {
            TextView nameTV, idTV;
            selected = null;
            selected = data.get(position);
            idTV = (TextView) itemView.findViewById(R.id.tv_id);
            nameTV = (TextView) itemView.findViewById(R.id.tv_name);
            nameTV.setText(selected.getName());
            // The id is written into its own view, so it travels with the row next to the name.
            idTV.setText(selected.getId());
        } catch (Exception e) {
            Log.e("EXVEPTION", e.toString());
        }


        return itemView;
    }
}
