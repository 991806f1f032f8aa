/*
 * Lists search results as rows with name, size, price and image, and opens the details screen for
 * the tapped product. Prices follow the stored user type in the same way as the other product
 * lists. Each bind captures its bean in a final local, so the tap listener sends exactly the
 * product shown in that row. The details screen starts from the tapped view's context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.ProductDetailsActivity;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.util.ArrayList;

public class SearchProductListAdapter extends RecyclerView.Adapter<SearchProductListAdapter.MyViewHolder>{

    ArrayList<ProductDetailBean> items;
    Context context;
    public SearchProductListAdapter(ArrayList<ProductDetailBean> items, Context context) {

        this.items = items;
        this.context = context;
    }

    @Override
    public SearchProductListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the layout params are set by hand to make each row fill the
        // list's width.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_searchproduct_list,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new MyViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(SearchProductListAdapter.MyViewHolder myViewHolder, int pos) {

        // Captured by the tap listener below, so the tap sends the bean bound here, whatever
        // position the row later moves to.
        final ProductDetailBean detail = items.get(pos);

        // The context passed in must be an Activity for this cast to succeed.
        String usertype = CommonUtility.getGlobalString((Activity) context, "user_type");


        myViewHolder.productName.setText(detail.getName());
        myViewHolder.size.setText(detail.getSize());

        // Dealers and agents get the dealer price in the offer slot; this branch leaves the
        // visibility of the struck-out view as it was.
        if (usertype.equalsIgnoreCase("Dealer") || usertype.equalsIgnoreCase("Agent")){

            myViewHolder.offerPrice.setText("₹ " + detail.getDealer_price());

        }else {

            // Only the exact string "0" counts as no discount; then the plain price is shown and
            // the struck-out view is hidden.
            if (detail.getDis_price().equalsIgnoreCase("0")) {

                myViewHolder.offerPrice.setText("₹ " + detail.getPrice());
                myViewHolder.price.setVisibility(View.GONE);

            }else {

                myViewHolder.offerPrice.setText("₹" + detail.getDis_price());
                myViewHolder.price.setText("₹" + detail.getPrice());
                // A recycled row may have hidden it.
                myViewHolder.price.setVisibility(View.VISIBLE);
                myViewHolder.price.setPaintFlags(myViewHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }

        }


        // The bean's image is loaded as a full URL without resizing, and a placeholder shows until
        // it arrives.
        Picasso.with(context)
                .load(detail.getImage())
                .placeholder(R.drawable.nullimage)
                .into(myViewHolder.image);

        myViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // navigate to product details page
                Intent intent = new Intent(v.getContext(),ProductDetailsActivity.class);
                intent.putExtra("data",detail);
                // This flag lets startActivity succeed even when the view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (items != null) ? items.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView productName,size,offerPrice,price;
        ImageView image;
        LinearLayout container;
        public MyViewHolder(View itemView,final Context context)
        {
            super(itemView);
            productName = itemView.findViewById(R.id.tv_productname);
            size = itemView.findViewById(R.id.tv_size);
            offerPrice = itemView.findViewById(R.id.tv_offerprice);
            price = itemView.findViewById(R.id.tv_price);
            // The strike-through is applied once when the holder is built, not on each bind.
            price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            image      = itemView.findViewById(R.id.img_product);
            container = itemView.findViewById(R.id.ll_home);

        }


    }
}
