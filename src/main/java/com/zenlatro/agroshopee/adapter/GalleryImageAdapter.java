/*
 * Shows a product's extra images as a row of thumbnails and lets the user pick which one the
 * product screen displays. Binding loads each thumbnail and colours its card by whether its
 * position is the selected one. A tap loads that image into ProductDetailsActivity's static main
 * ImageView and records its position and address in that activity's static fields. It then rebinds
 * all rows so the highlight moves to the tapped card.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.ProductDetailsActivity;
import com.zenlatro.agroshopee.model.ProductGalleryBean;

import java.util.ArrayList;

/**
 * Class GalleryImageAdapter is used to show the more images of particular product.
 */
public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.MyViewHolder> {

    Context context;
    ArrayList<ProductGalleryBean> imageList;
    /**
     * Position of the highlighted thumbnail; it starts at 0, so the first image is marked before
     * any tap.
     */
    int selectedPosition = 0;

    public GalleryImageAdapter(Context context, ArrayList<ProductGalleryBean> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public GalleryImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_image_slider, viewGroup, false);
        return new GalleryImageAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryImageAdapter.MyViewHolder holder, final int position) {
        // getGallery() is used as the full address here, with no base prefix added.
        Glide.with(context.getApplicationContext()).load(
                imageList.get(position).getGallery()).placeholder(R.drawable.nullimage).error(R.drawable.nullimage).into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Glide.with(context.getApplicationContext()).load(
                        imageList.get(position).getGallery()).placeholder(R.drawable.nullimage).error(R.drawable.nullimage).into(ProductDetailsActivity.iv_product_image);

                ProductDetailsActivity.pproductimageposition = position;
                ProductDetailsActivity.image = imageList.get(position).getGallery();
                selectedPosition  = position;
                // A full rebind is needed because two rows change: the old selected card loses its
                // highlight and the new one gains it.
                notifyDataSetChanged();

            }
        });
        // Recycled cards keep the colour of their last position, so both branches set the colour
        // on every bind.
        if(selectedPosition==position){
            holder.card.setCardBackgroundColor(Color.parseColor("#157DEC"));
        }
        else {
            holder.card.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
        }

    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CardView card;

        public MyViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.im_slider);
            card = (CardView) itemView.findViewById(R.id.cardview_gallery);
        }
    }
}
