/*
 * Lists the user's past orders, one summary row per order, built from the order and its first
 * product. onBindViewHolder fills in the payment mode, placing date, order id and delivery status.
 * When the order has products, it also fills in the first product's image, name, quantity and
 * price with tax. A view-all control then opens OrderDataActivity with the order's total, shipping
 * id and delivery status. The order list and the current order's item list are static fields
 * shared by all instances, and each bind overwrites cartList with the items of the row being
 * bound.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.OrderDataActivity;
import com.zenlatro.agroshopee.model.MyOrder;
import com.zenlatro.agroshopee.model.OrderData;
import com.zenlatro.agroshopee.util.CustomFontTextView;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.SingleItemRowHolder> {

    /**
     * Static: the one-argument constructor leaves it as it is, so that constructor relies on a
     * list set earlier by the other constructor or by other code.
     */
    public static ArrayList<MyOrder> itemsList;
    /**
     * Holds the items of whichever order was bound or tapped last; binding and the view-all tap
     * both reassign it.
     */
    public static ArrayList<OrderData> cartList;
    private Activity mContext;


    public MyOrderAdapter(Activity context) {
        this.mContext = context;
    }

    public MyOrderAdapter(Activity context, ArrayList<MyOrder> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_myorder, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {

        // Taken first because the view-all visibility and the first-product fields below all
        // depend on whether this order has items.
        cartList = itemsList.get(position).getOrderDataBeanArrayList();

        if (cartList.size() > 0) {
            holder.viewAll.setVisibility(View.VISIBLE);
            holder.viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read again at tap time so the shared field holds the tapped order's items
                    // rather than those of the row bound most recently.
                    cartList = itemsList.get(position).getOrderDataBeanArrayList();

                    Intent intent_order = new Intent(mContext, OrderDataActivity.class);
                    // The amount is joined to an empty string so the extra is sent as a String.
                    intent_order.putExtra("total", ""+itemsList.get(position).getAmount());
                    intent_order.putExtra("ship_id", itemsList.get(position).getShip_id());
                    intent_order.putExtra("delivery_status", itemsList.get(position).getDelivered());
                    mContext.startActivity(intent_order);
                    mContext.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                }
            });

        } else {
            holder.viewAll.setVisibility(View.GONE);
        }

        // The row summary shows only the first product of the order, if it has any.
        if (cartList.size() > 0) {
            Picasso.with(mContext).load(itemsList.get(position).getOrderDataBeanArrayList().get(0).getpImage()).placeholder(R.drawable.nullimage).into(holder.productImage);

            holder.orderName.setText(itemsList.get(position).getOrderDataBeanArrayList().get(0).getpName());
            holder.quantity.setText("Quantity: " + itemsList.get(position).getOrderDataBeanArrayList().get(0).getpQuantity());
        }
        holder.viaPaymentMethod.setText("Via " + itemsList.get(position).getPayment_mode());
        String date_time = itemsList.get(position).getCdate();
        // Keeps everything before the last space and drops the part after it; a value with a date
        // and a time separated by one space keeps just the date.
        String date_only = date_time.substring(0, date_time.lastIndexOf(' '));
        holder.placedOnDate.setText(date_only);

        holder.orderIdNumber.setText(itemsList.get(position).getId());

        if (cartList.size() > 0) {
            // The price shown is the first product's total plus its GST amount, both parsed from
            // strings: a total of '100' and a GST of '18' give 118.0, shown as '₹ 118.0'.
            double itemvalue = Double.parseDouble(itemsList.get(position).getOrderDataBeanArrayList().get(0).getpTotal_amount()) + Double.parseDouble(itemsList.get(position).getOrderDataBeanArrayList().get(0).getGst_amt());
            holder.orderRate.setText("₹ " + itemvalue);
        }

        // Status codes '0', '1' and '2' map to Pending, Delivered and Canceled; view-all sends the
        // same raw code as delivery_status.
        if (itemsList.get(position).getDelivered().equalsIgnoreCase("0")) {
            holder.deliveryStatus.setText("Pending");
        } else if (itemsList.get(position).getDelivered().equalsIgnoreCase("1")) {
            holder.deliveryStatus.setText("Delivered");
        } else if (itemsList.get(position).getDelivered().equalsIgnoreCase("2")) {
            holder.deliveryStatus.setText("Canceled");
        }

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        CustomFontTextView orderId, placedOn, cancelId, orderRate, quantity, viaPaymentMethod, trackStatus, trackStatusDate, orderPlacedDate,
                itemDeliveredDate, orderName, deliveryStatus, viewAll, orderIdNumber, placedOnDate;


        public SingleItemRowHolder(View view) {
            super(view);

            viewAll = (CustomFontTextView) view.findViewById(R.id.tv_viewall);
            orderName = (CustomFontTextView) view.findViewById(R.id.tv_ordername);
            orderId = (CustomFontTextView) view.findViewById(R.id.tv_orderid);
            orderIdNumber = (CustomFontTextView) view.findViewById(R.id.tv_orderidnumber);
            placedOn = (CustomFontTextView) view.findViewById(R.id.tv_placedon);
            placedOnDate = (CustomFontTextView) view.findViewById(R.id.tv_placedondate);
            cancelId = (CustomFontTextView) view.findViewById(R.id.tv_cancle_id);
            orderRate = (CustomFontTextView) view.findViewById(R.id.tv_order_rate);
            quantity = (CustomFontTextView) view.findViewById(R.id.tv_quantity);
            viaPaymentMethod = (CustomFontTextView) view.findViewById(R.id.tv_viapaymentmethod);
            trackStatus = (CustomFontTextView) view.findViewById(R.id.tv_track_status);
            trackStatusDate = (CustomFontTextView) view.findViewById(R.id.tv_trackstatusdate);
            orderPlacedDate = (CustomFontTextView) view.findViewById(R.id.tv_orderplaceddate);
            itemDeliveredDate = (CustomFontTextView) view.findViewById(R.id.tv_itemdelivereddate);
            deliveryStatus = (CustomFontTextView) view.findViewById(R.id.tv_delivery_status);
            productImage = (ImageView) view.findViewById(R.id.iv_productimage);
        }
    }
}
