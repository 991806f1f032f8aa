/*
 * Supplies rows for a spinner of DeliveryStatusBean entries, each showing the bean's delivery mode
 * text. The closed spinner and its drop-down both go through getCustomView, so they look the same.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.DeliveryStatusBean;

import java.util.ArrayList;

public class DeliveryStatusSpinnerAdapter extends ArrayAdapter<DeliveryStatusBean> {

    private Context context;
    private ArrayList<DeliveryStatusBean> data;
    DeliveryStatusBean selectedItem;
    LayoutInflater inflater;

    public DeliveryStatusSpinnerAdapter(Context context, ArrayList<DeliveryStatusBean> data) {
        // Passes resource id 0 because every view is built in getCustomView, not by ArrayAdapter's
        // default text-view lookup.
        super(context, 0, data);
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Each call inflates its own row from rowitem_cityspiner; convertView is not read.
        View row = inflater.inflate(R.layout.rowitem_cityspiner, parent,
                false);
        // selectedItem is overwritten on every call, so it holds the bean for whichever position
        // was drawn last.
        selectedItem = null;
        selectedItem = data.get(position);
        TextView modeTV = (TextView) row.findViewById(R.id.citytv);

        modeTV.setText(selectedItem.getDeliveryMode());

        return row;
    }
}
