/*
 * Fills one category's horizontal strip of product cards, each with an image, a name and a price
 * chosen by the user's type. onBindViewHolder reads the saved user_type and shows the dealer price
 * to Dealer and Agent users, and the regular or discounted price pair to everyone else. It also
 * loads the image and sets the card to open ProductDetailsActivity with the product. The context
 * must be an Activity, because both the user-type lookup and the screen transition cast it to one.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.ProductDetailsActivity;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.util.List;

/**
 * Class HomeSubCategoryAdapter is used to handle subcategory list for a particular category
 */
public class HomeSubCategoryAdapter extends RecyclerView.Adapter<HomeSubCategoryAdapter.SingleItemRowHolder> {

    private List<ProductDetailBean> itemsList;
    private List<ProductDetailBean> filterList;
    private Context mContext;
    String categoryId;

    public HomeSubCategoryAdapter(Context context, List<ProductDetailBean> itemsList,String id) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.categoryId = id;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card is inflated without a parent, so it keeps no layout params from its XML root
        // and the RecyclerView's layout manager supplies the defaults.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_home_subcategory, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        // The user type is read on every bind, so a change of type shows up the next time rows are
        // bound.
        String type =CommonUtility.getGlobalString((Activity)mContext, "user_type");
        final ProductDetailBean singleItem = itemsList.get(i);
        animate(holder);

        // The match ignores case, so 'dealer' or 'AGENT' also take this branch; these users never
        // see a struck-through price because originalPrice is hidden.
        if(type.equalsIgnoreCase("Dealer") || type.equalsIgnoreCase("Agent")){
            holder.price.setText(itemsList.get(i).getDealer_price());
            holder.originalPrice.setVisibility(View.GONE);
        }
        else{
            // A dis_price of "₹0" (HomeFragment puts the rupee sign in front) means no discount, so
            // only the regular price shows; otherwise the discounted price is the main one and the
            // regular price is struck through.
            if(itemsList.get(i).getDis_price().equalsIgnoreCase("₹0")){
                holder.price.setText(itemsList.get(i).getPrice());
                holder.originalPrice.setVisibility(View.GONE);
            }
            else {
                holder.price.setText(itemsList.get(i).getDis_price());
                holder.originalPrice.setText(itemsList.get(i).getPrice());
                // A recycled row may have hidden it.
                holder.originalPrice.setVisibility(View.VISIBLE);
                // OR-ing adds the strike-through flag while keeping any other paint flags, and
                // applying it again on a rebind has no further effect.
                holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        holder.description.setText(itemsList.get(i).getName());
        // The image URL is the service's image base plus the product's file name, scaled with
        // fitCenter.
        Glide.with(mContext).load(
                WebServiceConstants.IMAGEURI + itemsList.get(i).getImage())
                .fitCenter()
                .into(holder.image);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read from itemsList at tap time by the bound position; putExtra
                // accepts it only because ProductDetailBean is Serializable or Parcelable.
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                // The whole bean goes to the detail screen under "data".
                intent.putExtra("data", itemsList.get(i));
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {

        // Each bind slides the card in from the left, so cards replay the slide whenever they are
        // recycled into view.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);

        viewHolder.itemView.setAnimation(anim);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView image;
        protected TextView description;
        protected TextView price;
        protected TextView originalPrice;
        protected CardView card;

        public SingleItemRowHolder(View view) {
            super(view);

            this.image = (ImageView) view.findViewById(R.id.iv_motor);
            this.card = (CardView) view.findViewById(R.id.card_subcategory);
            this.description = (TextView) view.findViewById(R.id.tv_description);
            this.price = (TextView) view.findViewById(R.id.tv_discount_price);
            this.originalPrice = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
