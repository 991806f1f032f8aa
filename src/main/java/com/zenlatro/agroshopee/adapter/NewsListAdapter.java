/*
 * Shows NewsModel items as row_news cards with image, title, date, time, HTML description and, for
 * list types other than "News", a location line filled from created_at. Each bind starts a
 * fade-in, loads the image with Glide from WebServiceConstants.IMAGEURI plus the item's image
 * path, and fills the text fields. listType is fixed at construction and decides the location
 * handling for every row.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.NewsModel;
import com.zenlatro.agroshopee.services.WebServiceConstants;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.MyviewHolder> {
    Context context;
    ArrayList<NewsModel> newsList;
    Activity activity;
    public static int total;
    String listType;

    /**
     * context is used both to inflate rows and to load images, so it must stay valid while the
     * list is shown.
     */
    public NewsListAdapter(Activity activity, ArrayList<NewsModel> newsList, Context context, String listType) {
        this.newsList = newsList;
        this.context = context;
        this.activity = activity;
        this.listType = listType;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the row; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_news, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        // The animation is attached on every bind, so a row fades in each time it is bound,
        // including when it scrolls back into view.
        animate(holder);
        // The stored image path is relative and is appended to IMAGEURI; nullimage shows while
        // loading and if the load fails.
        Glide
                .with(context)
                .load(WebServiceConstants.IMAGEURI + newsList.get(position).getImage())
                .placeholder(R.drawable.nullimage)
                .error(R.drawable.nullimage)
                .into(holder.iv_newsimage);
        holder.tv_news_title.setText(newsList.get(position).getTitle());
        holder.tv_news_date.setText(newsList.get(position).getE_date());
        holder.tv_news_time.setText(newsList.get(position).getE_time());
        // For "News" (in any case) the location line and its label are hidden and the
        // location's drawables are cleared. Any other type shows created_at in the location field.
        if (listType.equalsIgnoreCase("News")) {
            holder.tv_location_label.setVisibility(View.GONE);
            holder.tv_news_location.setVisibility(View.GONE);
            holder.tv_news_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else
            holder.tv_news_location.setText(newsList.get(position).getCreated_at());

        // Html.fromHtml turns the markup in the description into styled text, so tags are rendered
        // rather than shown literally.
        holder.tv_news_desc.setText(Html.fromHtml(newsList.get(position).getDesc()));


    }

    /**
     * A new Animation is loaded on each call, so rows never share one instance and its running
     * state; setAnimation makes it play the next time the row is drawn.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        viewHolder.itemView.setAnimation(anim);
    }

    @Override
    public int getItemCount() {
        // newsList must be non-null here, since size() is called on it directly.
        return newsList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_newsimage;
        public TextView tv_news_title, tv_news_date, tv_news_time, tv_news_location, tv_news_desc,tv_location_label;
        CardView cardView;

        public MyviewHolder(View itemView) {
            super(itemView);
            // tv_location_label is the caption beside the location and is hidden together with it
            // for "News".
            tv_location_label = (TextView) itemView.findViewById(R.id.tv);
            iv_newsimage = (ImageView) itemView.findViewById(R.id.iv_newsimage);
            tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
            tv_news_date = (TextView) itemView.findViewById(R.id.tv_news_date);
            tv_news_time = (TextView) itemView.findViewById(R.id.tv_news_time);
            tv_news_location = (TextView) itemView.findViewById(R.id.tv_news_location);
            tv_news_desc = (TextView) itemView.findViewById(R.id.tv_news_desc);
            cardView = (CardView) itemView.findViewById(R.id.card_news);
        }
    }
}
