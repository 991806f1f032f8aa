/*
 * Binds a list of product beans to RecyclerView rows and handles taps on each row. For each row it
 * picks a price layout from the stored user type, loads the image with Picasso, and sets two click
 * listeners. A tap on the card opens the details screen with the bean. A tap on the heart does one
 * of three things: if the user is logged in and online, serviceLike posts the product to the
 * favorites service through Volley; if logged in but offline, it shows a toast; if not logged in,
 * it opens the login screen. A successful reply marks the heart, stores the returned count under
 * "wishlist", and copies it into static count views on two activities. One ProgressDialog per
 * adapter is shown before each request and dismissed in both callbacks.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.LoginFirstScreen;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.activity.ProductDetailsActivity;
import com.zenlatro.agroshopee.activity.ProductListActivity;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.SingleItemRowHolder> {
    /**
     * Rows read from this list by position on every bind and tap; getItemCount treats a null list
     * as empty.
     */
    private List<ProductDetailBean> itemsList;
    /**
     * Must be an Activity, because the taps call startActivityForResult and
     * overridePendingTransition on it.
     */
    private Activity mContext;
    /**
     * A single dialog shared by every row, built once in the constructor, so overlapping requests
     * show and dismiss the same dialog.
     */
    ProgressDialog progressDialog;

    public static String total_wishlist;


    public ProductListAdapter(Activity context, List<ProductDetailBean> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        progressDialog  = new ProgressDialog(context);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_product_list, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {



        // The stored user type decides which price branch runs. The match is case-insensitive, so
        // "dealer" also takes the dealer branch.
        String usertype = CommonUtility.getGlobalString(mContext, "user_type");
        // A recycled row may have shown a liked product.
        holder.likeIcon.setImageResource(R.drawable.ic_not_liked);

        // Dealers and agents see only the dealer price; the struck-out price is hidden and the
        // size goes in the offPercent slot. This branch never sets the liked icon.
        if (usertype.equalsIgnoreCase("Dealer") || usertype.equalsIgnoreCase("Agent")){

            holder.discount.setText("₹ " + itemsList.get(position).getDealer_price());
           holder.price.setVisibility(View.GONE);

            // getReviews must hold a number string: "4" is shown as "4.0", and anything unparsable
            // makes parseFloat throw.
            holder.rating.setText("" + Float.parseFloat(itemsList.get(position).getReviews()));
            holder.offPercent.setText(itemsList.get(position).getSize());

        }else {

            // The discount counts as absent only when the string is exactly "0"; "0.00" takes the
            // discounted branch instead.
            if (itemsList.get(position).getDis_price().equalsIgnoreCase("0")) {
                holder.discount.setText("₹ " + itemsList.get(position).getPrice());
                holder.price.setVisibility(View.GONE);
                holder.rating.setText("" + Float.parseFloat(itemsList.get(position).getReviews()));
                // Cleared so that a recycled row does not keep a size from an earlier product.
                holder.offPercent.setText("");

            } else {

                // The favorite flag is read only in this discounted branch: "1" shows the liked
                // icon, and any other value leaves the reset not-liked icon.
                if (itemsList.get(position).getFavorite().equalsIgnoreCase("1")) {
                    holder.likeIcon.setImageResource(R.drawable.ic_like);
                }
                holder.discount.setText("₹" + itemsList.get(position).getDis_price());
                holder.price.setText("₹" + itemsList.get(position).getPrice());
                // A recycled row may have hidden it.
                holder.price.setVisibility(View.VISIBLE);
                // The flag is OR-ed in, so binding the same row many times keeps one
                // strike-through without piling up.
                holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.rating.setText("" + Float.parseFloat(itemsList.get(position).getReviews()));
                holder.offPercent.setText(itemsList.get(position).getSize());
            }

        }

        holder.title.setText(itemsList.get(position).getName());
        // The bean holds only a path, which is appended to IMAGEURI; the image is resized to
        // 150x150 before display.
        Picasso.with(mContext)
                .load(WebServiceConstants.IMAGEURI + itemsList.get(position).getImage())
                .resize(150,150)
                .into(holder.productImage);
        // A new listener is set on each bind. It captures the position current at bind time, so
        // the list must not shift under it without a rebind.
        holder.cardSubcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters with a slide-in and fade-out animation.
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                // The whole bean goes to the details screen.
                intent.putExtra("data", itemsList.get(position));
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty stored userid means nobody is logged in.
                if (!CommonUtility.getGlobalString(mContext, "userid").equalsIgnoreCase("")) {
                    if (NetworkAvailablity.checkNetworkStatus(mContext)) {
                        serviceLike(itemsList.get(position), holder);
                    } else {
                        MDToast.makeText(mContext, "No internet connection.", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                } else {
                    // Request code 100; the login result goes to the hosting activity's
                    // onActivityResult, not to this adapter.
                    mContext.startActivityForResult(new Intent(mContext, LoginFirstScreen.class), 100);
                    mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
    }

    /**
     * Posts the user id, product id and size to the favorites service. It updates the row's heart
     * and the wishlist counters from the reply, keeping the row holder so the icon of that exact
     * row changes.
     */
    private void serviceLike(final ProductDetailBean productBean, final SingleItemRowHolder holder)
    {

        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // POST to WebServiceConstants.URL joined with ADDTOFACVORITES; the form body comes from
        // getParams below.
        StringRequest serviceRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL+WebServiceConstants.ADDTOFACVORITES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {

                            // The reply must be JSON with "status" and "message"; "count" is read
                            // only when status is "1". A missing key throws JSONException, which
                            // is only printed, so no toast appears; the dialog is already
                            // dismissed by then.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            if (status.equalsIgnoreCase("1")) {

                                int count = jsonObject.getInt("count");
                                // On success the heart is set to liked; nothing in this adapter
                                // sets it back to not liked.
                                holder.likeIcon.setImageResource(R.drawable.ic_like);

                                // The count is saved as a string (5 becomes "5") and read back for
                                // both views, so the stored value and both screens agree.
                                CommonUtility.setGlobalString(mContext, "wishlist", "" + count);
                                MainActivity.txt_wishlist_coount.setText(CommonUtility.getGlobalString(mContext, "wishlist"));
                                // Static views on two activities. Both must have been created, or
                                // this line fails inside the callback.
                                ProductListActivity.txt_wishlist_coount.setText(CommonUtility.getGlobalString(mContext, "wishlist"));


                                MDToast.makeText(mContext, message, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

                            } else {
                                MDToast.makeText(mContext, message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the dialog closes and a message is shown. The icon
                        // and count keep their old state.
                        progressDialog.dismiss();
                        MDToast.makeText(mContext, "Something went wrong!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("userid", CommonUtility.getGlobalString(mContext,"userid"));
                params.put("productid", productBean.getPro_id());
                params.put("size", productBean.getSize());

                return params;
            }
        };

        //Adding request to the queue
        serviceRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request carries a 500000 ms initial timeout with Volley's default retry count and
        // backoff. It joins the shared queue from CommonUtility, and both callbacks run on the
        // main thread.
        RequestQueue requestQueue = CommonUtility.getRequestQueue(mContext);
        requestQueue.add(serviceRequest);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Looks up each row view once per holder, so binds only fill values.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected CardView cardSubcategory;
        protected ImageView productImage,likeIcon;
        protected TextView title,offPercent,discount,rating,price,totalReview;

        public SingleItemRowHolder(View view) {
            super(view);
            this.productImage = (ImageView) view.findViewById(R.id.iv_product_image);
            this.cardSubcategory = (CardView) view.findViewById(R.id.card_subcategory);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.offPercent = (TextView) view.findViewById(R.id.tv_offpercent);
            this.discount = (TextView) view.findViewById(R.id.tv_discount);
            this.rating = (TextView) view.findViewById(R.id.tv_ratting);
            this.price = (TextView) view.findViewById(R.id.tv_price);
            this.totalReview = (TextView) view.findViewById(R.id.tv_total_review);
            this.likeIcon = (ImageView) view.findViewById(R.id.iv_like);
        }
    }
}
