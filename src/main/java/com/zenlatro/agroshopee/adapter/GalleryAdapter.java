/*
 * Binds gallery entries to RecyclerView rows, each showing a remote image and a title.
 * onCreateViewHolder inflates row_gallary, and the holder looks up its two views once.
 * onBindViewHolder then loads the image through Glide, sets the title and starts a fade-in on the
 * row.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.GallaryModel;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CustomFontTextView;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyviewHolder> {
    ArrayList<GallaryModel> galleryList;
    Context context;
    public static int total = 0;
    Activity activity;
    public GalleryAdapter(Activity activity, ArrayList<GallaryModel> list, Context context) {
        this.galleryList = list;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but with attachToRoot false keeps the layout params from the
        // row XML and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.row_gallary, viewGroup, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {
        // The fade-in is set on every bind, so rows animate again each time they are recycled back
        // onto the screen.
        animate(holder);

        // The URL is the service's image base joined to the entry's file name; the same
        // placeholder image covers both loading and failed loads.
        Glide.with(context).load(WebServiceConstants.IMAGEURI + galleryList.get(position).getImage()).placeholder(R.drawable.nullimage).error(R.drawable.nullimage).into(holder.iv_image);
        holder.tv_title.setText(galleryList.get(position).getTitle());
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        viewHolder.itemView.setAnimation(anim);

    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_image;
        public CustomFontTextView tv_title;


        public MyviewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_title = (CustomFontTextView) view.findViewById(R.id.tv_title);
        }
    }

}
