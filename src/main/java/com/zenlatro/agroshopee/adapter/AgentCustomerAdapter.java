/*
 * Shows an agent's customers in a RecyclerView, one row per AgentCustomerBean, with name, mobile
 * number, city and a total amount prefixed with the rupee sign. MyViewHolder looks up the four
 * text views once per inflated row. onBindViewHolder then copies the bean at each position into
 * those views. The adapter holds the caller's list by reference, so the caller owns it and must
 * notify the adapter after changing it.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.AgentCustomerBean;

import java.util.ArrayList;

public class AgentCustomerAdapter extends RecyclerView.Adapter<AgentCustomerAdapter.MyViewHolder> {

    ArrayList<AgentCustomerBean> customers;
    Context context;

    public AgentCustomerAdapter(ArrayList<AgentCustomerBean> customers,Context context) {
        this.customers=customers;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row gets no layout params from the RecyclerView; the
        // next line sets full width and content height explicitly.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_agent_customer,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final AgentCustomerBean customer=customers.get(position);
        holder.nameView.setText(customer.getCustomerName());
        holder.mobileView.setText(customer.getCustomerMobile());
        holder.cityView.setText(customer.getCustomerCity());
        // The amount is concatenated exactly as the bean returns it, with no number formatting
        // applied.
        holder.amountView.setText("₹ "+customer.getCustome_totalamount());

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return customers!=null ? customers.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView,mobileView,cityView,amountView;

        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_cutomername);
            mobileView=itemView.findViewById(R.id.tv_contactno);
            cityView=itemView.findViewById(R.id.tv_city);
            amountView=itemView.findViewById(R.id.tv_totalAmount);
        }
    }
}
