/*
 * Lists the order payments for one of an agent's customers, one row per
 * AgentCustomerOrderDetailsBean, showing pay date, incentive and amount. The two money values are
 * prefixed with the rupee sign. Text views are found once per holder, and each bind copies the
 * bean at that position into them.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.AgentCustomerOrderDetailsBean;

import java.util.ArrayList;

public class AgentCustomerOrderAdapter extends RecyclerView.Adapter<AgentCustomerOrderAdapter.MyViewHolder> {

    ArrayList<AgentCustomerOrderDetailsBean> orders;
    Context context;

    public AgentCustomerOrderAdapter(ArrayList<AgentCustomerOrderDetailsBean> orders,Context context) {
        this.orders=orders;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given to inflate, so the next line supplies match-parent width and
        // wrap-content height as RecyclerView layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_agent_customer_order_details,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AgentCustomerOrderDetailsBean order=orders.get(position);
        holder.dateView.setText(order.getPayDate());
        // Bean values are concatenated as returned, without formatting, so the text shows whatever
        // string or number form the bean holds.
        holder.incentiveView.setText("₹ "+order.getIncentive());
        holder.amountView.setText("₹ "+order.getAmount());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows rather than throwing.
        return orders!=null ? orders.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView incentiveView,amountView,dateView;


        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            dateView=itemView.findViewById(R.id.tv_paydate);
            amountView=itemView.findViewById(R.id.tv_amount);
            incentiveView=itemView.findViewById(R.id.tv_incentive);
        }
    }
}
