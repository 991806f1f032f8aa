/*
 * Shows each AssignedOrderInfoBean in the list as one row_mystock row with product name, size and
 * quantity. RecyclerView calls onCreateViewHolder to inflate a row, where MyViewHolder looks up
 * its three text views once, and then onBindViewHolder fills them for a position. The list is
 * stored by reference, so later changes to it appear only after the caller notifies the adapter.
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

public class MyStockAdapter extends RecyclerView.Adapter<MyStockAdapter.MyViewHolder> {

    Context context;

    ArrayList<AssignedOrderInfoBean> assignedOrders;

    public MyStockAdapter(ArrayList<AssignedOrderInfoBean> assignedOrders, Context context) {
        this.assignedOrders = assignedOrders;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without a parent, so the layout's root parameters are not applied;
        // the next line gives it full width and content height instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mystock, null);


        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new MyViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AssignedOrderInfoBean assignedOrderInfoBean = assignedOrders.get(position);

        holder.productNameView.setText(assignedOrderInfoBean.getProductname());
        // An empty size shows "--" so the column is never blank: size "" gives "--", and size "5
        // kg" is shown as is. getSize must not return null, since equalsIgnoreCase is called on
        // it.
        if (assignedOrderInfoBean.getSize().equalsIgnoreCase(""))
            holder.sizeView.setText("--");
        else
            holder.sizeView.setText(assignedOrderInfoBean.getSize());
        holder.quantityView.setText(assignedOrderInfoBean.getQuantity());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return assignedOrders != null ? assignedOrders.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView productNameView, sizeView, quantityView;

        public MyViewHolder(View itemView, Context context) {
            super(itemView);

            productNameView = (TextView) itemView.findViewById(R.id.tv_productName);
            sizeView = (TextView) itemView.findViewById(R.id.tv_size);
            quantityView = (TextView) itemView.findViewById(R.id.tv_quantity);
        }
    }
}
