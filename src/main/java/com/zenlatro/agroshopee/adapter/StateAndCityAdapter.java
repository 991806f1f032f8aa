/*
 * Shows each state-or-city bean's name in a spinner, using the same single-text row layout for
 * both the closed view and the dropdown. Every call of getCustomView inflates a new row and
 * ignores convertView, so no row views are recycled.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.StateAndCityBean;

import java.util.ArrayList;

public class StateAndCityAdapter extends ArrayAdapter<StateAndCityBean> {
    private Context context;
    private ArrayList<StateAndCityBean> data;
    LayoutInflater inflater;
    /**
     * Overwritten on each row build with the bean at that position; it does not track the user's
     * choice.
     */
    StateAndCityBean selected;

    public StateAndCityAdapter(Context context, ArrayList<StateAndCityBean> data) {
        super(context, 0, data);
        this.context = context;
        this.data = data;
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
        // Inflated afresh for every position, so a long list builds a new view each time the
        // dropdown scrolls.
        View itemView = inflater.inflate(R.layout.rowitem_cityspiner, parent, false);
        TextView nameTV;
        selected = null;
        selected = data.get(position);
        nameTV = (TextView) itemView.findViewById(R.id.citytv);

        nameTV.setText(selected.getName());

        return itemView;
    }

}
