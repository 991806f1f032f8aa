/*
 * Renders one image per certificate file name in a RecyclerView. Each image is loaded with Picasso
 * from WebServiceConstants.IMAGEURI followed by the name. The adapter holds the caller's name list
 * by reference.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.services.WebServiceConstants;

import java.util.ArrayList;

public class CertificateListAdapter extends RecyclerView.Adapter<CertificateListAdapter.MyviewHolder> {
    ArrayList<String> images;
    Context context;
    public static int total = 0;

    public CertificateListAdapter(Context context, ArrayList<String> imageNames) {
        images = imageNames;
        this.context = context;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so RecyclerView supplies the layout
        // params.
        View v = LayoutInflater.from(context).inflate(R.layout.row_certificateimage, parent, false);
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {

        // The URL is plain concatenation, so IMAGEURI and the names must together form a full
        // path. fit() makes Picasso wait for the ImageView's measured size and scale the image to
        // it.
        Picasso.with(context).load(WebServiceConstants.IMAGEURI + images.get(position)).fit().into(holder.iv_image);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; there is no null check.
        return images.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;

        public MyviewHolder(View itemView) {
            super(itemView);

            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);

        }
    }
}
