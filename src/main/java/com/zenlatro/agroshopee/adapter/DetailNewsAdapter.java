/*
 * Shows news items as swipeable pages in a ViewPager. instantiateItem inflates one page per
 * position from the news list, fills in its title, HTML description, date and remote image, and
 * adds the page to the pager; destroyItem removes it again. The pager matches pages to items
 * through isViewFromObject, which compares the view with the object instantiateItem returned. Both
 * that method and destroyItem cast the page to RelativeLayout, so the layout's root view must be
 * one.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.WebViewActivity;
import com.zenlatro.agroshopee.model.NewsModel;
import com.zenlatro.agroshopee.services.WebServiceConstants;

import java.util.List;

public class DetailNewsAdapter extends PagerAdapter {
    /**
     * Read by position on every page build, and getCount follows its current size, so after the
     * list changes notifyDataSetChanged must be called for the pager to query it again.
     */
    List<NewsModel> newsList;
    Context context;
    LayoutInflater inflater;

    // Pass the news list and Context
    public DetailNewsAdapter(List<NewsModel> newslist, Context context) {
        this.newsList = newslist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater is fetched again on each call and kept in the field; only this method uses
        // it.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.view_new_detail, container, false);

        RelativeLayout relative_news = (RelativeLayout) itemView.findViewById(R.id.relative_news);
        TextView title = (TextView) itemView.findViewById(R.id.title);
        TextView txt_des = (TextView) itemView.findViewById(R.id.txt_des);
        TextView date = (TextView) itemView.findViewById(R.id.date);

        ImageView imageView_news = (ImageView) itemView.findViewById(R.id.imageView);
        title.setText(newsList.get(position).getTitle());

        // The description is parsed as HTML, so markup in it shows as styling rather than as raw
        // tags.
        txt_des.setText(Html.fromHtml(newsList.get(position).getDesc()));
        date.setText(newsList.get(position).getE_date());

        // The image address is the service's image base plus the item's file name; the placeholder
        // shows until Picasso finishes, and fit() scales the result to the ImageView's size.
        Picasso.with(context).load(WebServiceConstants.IMAGEURI+newsList.get(position).getImage()).placeholder(R.drawable.nullimage).fit().into(imageView_news);

        relative_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a page opens the web view screen with no extras, so that screen is given
                // nothing about which news item was tapped.
                context.startActivity(new Intent(context, WebViewActivity.class));

            }
        });


        // Add the item view to the ViewPager
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
