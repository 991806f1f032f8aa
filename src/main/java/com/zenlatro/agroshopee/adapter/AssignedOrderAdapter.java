/*
 * Lists orders assigned for delivery, one row per AssigneOrderBean, showing customer name, contact
 * number, a rupee total and a status label. onBindViewHolder maps the order's delivery status code
 * to that label. Holders look up their views once, and binding works per position on the caller's
 * list.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.AssigneOrderBean;

import java.util.ArrayList;

public class AssignedOrderAdapter extends RecyclerView.Adapter<AssignedOrderAdapter.MyViewHolder> {
    ArrayList<AssigneOrderBean> orders;
    Context context;

    public AssignedOrderAdapter(ArrayList<AssigneOrderBean> orders,Context context) {
        this.orders=orders;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params are set by hand on the following line.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_assigned_order,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AssigneOrderBean order=orders.get(position);
        holder.customerNameView.setText(order.getCustomer_Name());
        holder.contactView.setText(order.getContact_no());
        holder.totalView.setText("₹ "+order.getTotal_amount());

        // Codes "0", "1" and "2" map to Pending, Delivered and Cancelled. Any other code leaves
        // the status view's text as it was, so a recycled row keeps the label from the order it
        // showed before. Because the comparison is called on the status string, a null status
        // throws NullPointerException.
        if(order.getDelivery_status().equalsIgnoreCase("0")){
            holder.statusView.setText("Pending");
        }else if(order.getDelivery_status().equalsIgnoreCase("1")){
            holder.statusView.setText("Delivered");
        }else if(order.getDelivery_status().equalsIgnoreCase("2")){
            holder.statusView.setText("Cancelled");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return orders!=null ? orders.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView customerNameView,contactView,totalView,statusView,detailView;

        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            customerNameView=itemView.findViewById(R.id.tv_cutomername);
            contactView=itemView.findViewById(R.id.tv_contactno);
            totalView=itemView.findViewById(R.id.tv_totalamount);
            statusView=itemView.findViewById(R.id.tv_status);
            detailView=itemView.findViewById(R.id.tv_view);
        }
    }
}
