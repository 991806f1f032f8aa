/*
 * Lists the product lines of one assigned order, one row per AssignedOrderInfoBean. Each row shows
 * product name, size, quantity, pre-tax amount, GST amount and GST percentage. It also shows a
 * total that adds the GST amount to the amount. The bean's fields are strings and are parsed to
 * double only to compute that sum.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.AssignedOrderInfoBean;

import java.util.ArrayList;

public class AssignedOrderListAdapter extends RecyclerView.Adapter<AssignedOrderListAdapter.MyViewHolder> {

    ArrayList<AssignedOrderInfoBean> orders;
    Context context;

    public AssignedOrderListAdapter(ArrayList<AssignedOrderInfoBean> orders, Context context) {
        this.orders=orders;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the next line sets full-width, content-height
        // RecyclerView layout params.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_assigned_order_list,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));

        return new MyViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AssignedOrderInfoBean order=orders.get(position);
        holder.productNameView.setText(order.getProductname());
        // An empty size string shows "--" instead of a blank. A null size throws here, because
        // equalsIgnoreCase is called on it.
        if (order.getSize().equalsIgnoreCase("")) {
            holder.sizeView.setText("--");
        } else {
            holder.sizeView.setText(order.getSize());
        }
        holder.quantityView.setText(order.getQuantity());
        holder.amountView.setText("₹ "+order.getTotal_amount());
        holder.gstAmountView.setText("₹ "+order.getGst_amt());
        holder.gstPercentView.setText(order.getGst_tax()+" %");
        // Both strings must parse as numbers, or parseDouble throws NumberFormatException and the
        // row fails to bind. For example, "500" and "90" give 590.0, shown as "₹ 590.0" because
        // the double is concatenated without formatting.
        double totalWithGst=Double.parseDouble(order.getTotal_amount())+Double.parseDouble(order.getGst_amt());
        holder.totalView.setText("₹ "+totalWithGst);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return orders!=null ? orders.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView productNameView,sizeView,quantityView,priceView,totalView,amountView,gstAmountView,gstPercentView;

        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            productNameView=itemView.findViewById(R.id.tv_productname);
            sizeView=itemView.findViewById(R.id.tv_size);
            quantityView=itemView.findViewById(R.id.tv_quantity);
            priceView=itemView.findViewById(R.id.tv_price);
            totalView=itemView.findViewById(R.id.tv_total);
            amountView=itemView.findViewById(R.id.tv_amt);
            gstAmountView=itemView.findViewById(R.id.tv_gstamt);
            gstPercentView=itemView.findViewById(R.id.tv_gstper);
        }
    }
}
