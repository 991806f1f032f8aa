/*
 * Pages through gallery images in a ViewPager, one image per page. instantiateItem inflates
 * row_galleypager, loads the entry's image with Glide and adds the page to the pager; destroyItem
 * removes it. Both isViewFromObject and destroyItem cast the page object to LinearLayout, so the
 * layout's root view must be one.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.model.GallaryModel;
import com.zenlatro.agroshopee.services.WebServiceConstants;

import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {
    List<GallaryModel> galleryList;
    Context context;
    LayoutInflater inflater;

    // Pass the gallery list and Context
    public GalleryPagerAdapter(List<GallaryModel> galleryList, Context context) {
        this.galleryList = galleryList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return galleryList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the page is added to the pager explicitly below, which the
        // pager requires before the page is returned.
        View itemView = inflater.inflate(R.layout.row_galleypager, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.im_gallery);

        // The image URL is the service's image base plus the entry's file name. fitCenter scales
        // the image to fit inside the view without changing its shape, and the launcher icon shows
        // while it loads.
        Glide.with(context).load(WebServiceConstants.IMAGEURI + galleryList.get(position).getImage()).placeholder(R.mipmap.ic_launcher).fitCenter().into(imageView);

        // Add the item view to the ViewPager
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        ((ViewPager) container).removeView((LinearLayout) object);

    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
