/*
 * Shows the items of an order as row_order rows: name, size, quantity, unit discount price times
 * quantity, list price, GST percent and amount, a zero shipping charge, the line total, and a
 * thumbnail loaded by Picasso. All values arrive as strings from OrderData and are shown as given,
 * except the line total, which is parsed and summed on each bind.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.OrderData;

import java.util.ArrayList;

public class OrderDataAdapter extends RecyclerView.Adapter<OrderDataAdapter.ItemRowHolder> {
    private ArrayList<OrderData> dataList, orderDataList;
    private Context mContext;

    public OrderDataAdapter(Context context, ArrayList<OrderData> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its width and height are set explicitly on the
        // next line.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new ItemRowHolder(v, mContext);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        OrderData orderData = dataList.get(position);

        holder.nameView.setText(orderData.getpName());
        holder.quantityView.setText(orderData.getpQuantity());
        holder.sizeView.setText(orderData.getpSize());
        // The multiplication is only displayed, not computed: a discount price of "120" and a
        // quantity of "3" give "₹ 120 X 3".
        holder.discountPriceView.setText("₹ " + orderData.getpDis_price() + " X " + orderData.getpQuantity());
        holder.priceView.setText("₹ " + orderData.getpPrice());

        holder.discountPriceAltView.setText("₹ " + orderData.getpDis_price());

        holder.gstPercentView.setText(orderData.getGst_tax() + " %");
        holder.gstAmountView.setText("₹ " + orderData.getGst_amt());

        // The line total is pTotal_amount plus gst_amt as doubles, so "360" and "18" give 378.0,
        // shown as "₹ 378.0". An empty or non-numeric value throws NumberFormatException and the
        // bind fails.
        double total = Double.parseDouble(orderData.getpTotal_amount()) + (Double.parseDouble(orderData.getGst_amt()));
        holder.amountView.setText("₹ " + total);
        // Shipping always shows as zero, whatever the order holds.
        holder.shippingChargesView.setText("₹ 0");

        // ic_launcher is shown while the thumbnail loads.
        Picasso.with(mContext)
                .load(orderData.getpImage())
                .placeholder(R.drawable.ic_launcher)
                .into(holder.thumbnailView);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * The holder looks up all of its views once, so onBindViewHolder only sets text and images.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView nameView,
                sizeView,
                discountPriceView,
                discountPriceAltView,
                priceView,
                quantityView,
                shippingChargesView,
                amountView,
                gstPercentView,
                gstAmountView;
        protected ImageView thumbnailView;


        public ItemRowHolder(View view, Context mcontext) {
            super(view);

            amountView = (TextView) view.findViewById(R.id.tv_amount);
            quantityView = (TextView) view.findViewById(R.id.tv_quantity);
            gstAmountView = (TextView) view.findViewById(R.id.tv_gstamt);
            gstPercentView = (TextView) view.findViewById(R.id.tv_gstper);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            sizeView = (TextView) view.findViewById(R.id.tv_size);
            discountPriceView = (TextView) view.findViewById(R.id.tv_dis_price);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnailImage);
            discountPriceAltView = (TextView) view.findViewById(R.id.tv_dis_price1);
            shippingChargesView = (TextView) view.findViewById(R.id.tv_shippingCharges);
        }
    }
}
