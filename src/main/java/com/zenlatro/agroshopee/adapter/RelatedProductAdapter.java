/*
 * Fills a RecyclerView of related products with image, name and a price picked from the stored
 * user type. It has no click handling. The strike-through on the original price is set once per
 * holder, and binds only change its text and visibility.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.util.ArrayList;

public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.MyViewHolder> {

    /**
     * Overwritten on every bind from the stored user type, so it holds the type read at the latest
     * bind.
     */
    String userType = "" ;
    /**
     * Must be an Activity, because onBindViewHolder casts it to one.
     */
    Context context;
    ArrayList<ProductDetailBean> items;


    public RelatedProductAdapter(Context context, ArrayList<ProductDetailBean> list) {
        this.context = context;
        this.items = list;
    }




    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_related_product,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder,final int position) {

        // The bean's image is used as a full URL. The placeholder and the error image are the same
        // drawable, so a failed load looks like a pending one.
        String url = items.get(position).getImage();
        Picasso.with(context.getApplicationContext()).load(url).placeholder(R.drawable.nullimage).resize(150,150).error(R.drawable.nullimage).into(holder.image);
        holder.productName.setText(items.get(position).getName());

        // Read on every bind, so a change of user type shows on the next scroll or refresh.
        userType  =   CommonUtility.getGlobalString((Activity) context, "user_type");

        // Dealers and agents see only the dealer price, and the struck-out original is hidden.
        if (userType.equalsIgnoreCase("Dealer") || userType.equalsIgnoreCase("Agent")){

            holder.offerPrice.setText("₹ " + items.get(position).getDealer_price());
            holder.originalPrice.setVisibility(View.GONE);

        }else {

            // Only the exact string "0" means no discount; the offer slot then shows the plain
            // price.
            if (items.get(position).getDis_price().equalsIgnoreCase("0")) {

                holder.offerPrice.setText("₹ " + items.get(position).getPrice());
                holder.originalPrice.setVisibility(View.GONE);

            }else {

                // With a discount, the offer slot shows the discounted price and the struck-out
                // slot shows the full price.
                holder.offerPrice.setText("₹ " + items.get(position).getDis_price());
                holder.originalPrice.setText("₹ " + items.get(position).getPrice());
                // A recycled row may have hidden it.
                holder.originalPrice.setVisibility(View.VISIBLE);
            }

        }
    }



    @Override
    public int getItemCount() {
        // Assumes a non-null list.
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image  ;
        TextView originalPrice , offerPrice , productName ;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_rProduct);
            originalPrice = itemView.findViewById(R.id.tv_rPrice);
            offerPrice = itemView.findViewById(R.id.tv_rOfferPrice);
            productName = itemView.findViewById(R.id.tv_rProdcutName);
            // Set once here, so every bind that shows this view shows it struck out.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }




}
