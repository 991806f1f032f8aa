/*
 * Shows each product bean's size as the text of a spinner row. Both the closed spinner and its
 * dropdown go through getCustomView, which inflates a fresh row on every call and ignores
 * convertView.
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
import com.zenlatro.agroshopee.model.ProductDetailBean;

import java.util.ArrayList;

public class SizeSpinnerAdapter extends ArrayAdapter<ProductDetailBean> {
    private Context context;
    private ArrayList<ProductDetailBean> data;
    LayoutInflater inflater;
    /**
     * Holds the item bound most recently, overwritten on each getCustomView call; it is not the
     * user's spinner choice.
     */
    ProductDetailBean selected;

    public SizeSpinnerAdapter(Context context, ArrayList<ProductDetailBean> data) {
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
        // A new view on every call; the recycled convertView is never reused.
        View itemView = inflater.inflate(R.layout.rowitem_cityspiner, parent, false);
        TextView nameTV;
        selected = null;
        selected = data.get(position);
        nameTV = (TextView) itemView.findViewById(R.id.citytv);

        nameTV.setText(selected.getSize());
        // Logs each size as its row is built; a null size would make Log.d throw.
        Log.d("Size", selected.getSize());
        return itemView;
    }

}
