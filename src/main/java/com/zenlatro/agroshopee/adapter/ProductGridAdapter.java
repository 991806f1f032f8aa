/*
 * Shows products as grid cards and lets the user add a product to favorites. Each bind reads the
 * stored user_type to choose prices: dealers and agents see the dealer price and size, while other
 * users see the plain price when dis_price is "0", or otherwise a struck-through list price beside
 * the discount price. Tapping a card opens ProductDetailsActivity with the product. Tapping the
 * heart posts a favorite request through Volley when a user id is stored and the network is up,
 * and opens LoginFirstScreen for a result when no user id is stored. A successful reply updates
 * the stored "wishlist" count and the static badges on MainActivity and ProductListActivity.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.SingleItemRowHolder> {
    private Activity mContext;
    private List<ProductDetailBean> itemsList;
    public static String total_wishlist;
    /**
     * A single dialog per adapter, built from the activity, is shown for each like request and
     * dismissed on either the response or the error.
     */
    ProgressDialog progressDialog;

    public ProductGridAdapter(Activity context, List<ProductDetailBean> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        progressDialog=new ProgressDialog(mContext);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_product_grid, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        // The role is read on every bind, so a change shows the next time a row is bound; the
        // stored value must not be null because equalsIgnoreCase is called on it.
        String userType = CommonUtility.getGlobalString(mContext, "user_type");
        // A recycled row may have shown a liked product.
        holder.likeView.setImageResource(R.drawable.ic_not_liked);
        if (userType.equalsIgnoreCase("Dealer") || userType.equalsIgnoreCase("Agent")) {
            holder.discountView.setText("₹ " + itemsList.get(position).getDealer_price());
            holder.priceView.setVisibility(View.GONE);
            // Reviews are parsed as a float and printed back, so "4" shows "4.0" and "3.5" stays
            // "3.5"; text that is not a number throws NumberFormatException.
            holder.ratingView.setText("" + Float.parseFloat(itemsList.get(position).getReviews()));
            holder.offPercentView.setText(itemsList.get(position).getSize());
        } else {
            // Only the exact text "0" (in any case) counts as no discount, so "0.00" takes the
            // discounted branch.
            if (itemsList.get(position).getDis_price().equalsIgnoreCase("0")) {
                holder.discountView.setText("₹ " + itemsList.get(position).getPrice());
                holder.priceView.setVisibility(View.GONE);
                holder.ratingView.setText("" + Float.parseFloat(itemsList.get(position).getReviews()));
                holder.offPercentView.setText("");
            } else {
                // The favorite flag is read only in this branch, so rows in the other branches
                // keep the unliked icon set above.
                if (itemsList.get(position).getFavorite().equalsIgnoreCase("1")) {
                    holder.likeView.setImageResource(R.drawable.ic_like);
                }
                holder.discountView.setText("₹" + itemsList.get(position).getDis_price());
                holder.priceView.setText("₹" + itemsList.get(position).getPrice());
                // A recycled row may have hidden it.
                holder.priceView.setVisibility(View.VISIBLE);
                // OR-ing the strike-through flag into the current flags keeps the TextView's other
                // paint flags.
                holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.ratingView.setText("" + Float.parseFloat(itemsList.get(position).getReviews()));
                holder.offPercentView.setText(itemsList.get(position).getSize());
            }
        }
        holder.titleView.setText(itemsList.get(position).getName());
        Picasso.with(mContext)
                .load(WebServiceConstants.IMAGEURI + itemsList.get(position).getImage())
                .into(holder.productImageView);
        // Listeners capture position at bind time and are replaced whenever the row is bound
        // again.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                // putExtra accepts the bean because ProductDetailBean is Serializable or
                // Parcelable.
                intent.putExtra("data", itemsList.get(position));
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = CommonUtility.getGlobalString(mContext, "userid");
                // An empty stored userid means nobody is logged in; request code 100 routes the
                // login result to the activity's onActivityResult.
                if (!userId.equalsIgnoreCase("")) {
                    boolean isOnline = NetworkAvailablity.checkNetworkStatus(mContext);
                    if (isOnline) {
                        // The row's holder is passed along, so only this row's heart changes when
                        // the request succeeds.
                        serviceLike(itemsList.get(position), holder);
                    } else {
                        MDToast.makeText(mContext, "No internet connection.", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginFirstScreen.class);
                    mContext.startActivityForResult(intent, 100);
                    mContext.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }

            }
        });
    }

    /**
     * Posts userid, productid and size to URL plus ADDTOFACVORITES and expects a JSON reply with
     * "status", "message" and, on success, "count". The dialog blocks further taps until a reply
     * or an error arrives.
     */
    private void serviceLike(final ProductDetailBean bean, final SingleItemRowHolder holder) {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebServiceConstants.URL + WebServiceConstants.ADDTOFACVORITES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("LIKE RES", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String desc = jsonObject.getString("message");
                            // Status "1" means the product was added: count is stored as
                            // "wishlist", and both badges read the stored value back, so each
                            // static badge field must already hold a view.
                            if (status.equalsIgnoreCase("1")) {
                                int wishcount = jsonObject.getInt("count");
                                holder.likeView.setImageResource(R.drawable.ic_like);
                                CommonUtility.setGlobalString(mContext, "wishlist", "" + wishcount);
                                MainActivity.txt_wishlist_coount.setText(CommonUtility.getGlobalString(mContext, "wishlist"));
                                ProductListActivity.txt_wishlist_coount.setText(CommonUtility.getGlobalString(mContext, "wishlist"));
                                MDToast.makeText(mContext, desc, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            } else {
                                // Any other status shows the server's message as a warning and
                                // leaves the icon unchanged.
                                MDToast.makeText(mContext, desc, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed on error as well, so a failed request never
                        // leaves it on screen.
                        progressDialog.dismiss();
                        MDToast.makeText(mContext, "Something went wrong!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", CommonUtility.getGlobalString(mContext, "userid"));
                params.put("productid", bean.getPro_id());
                params.put("size", bean.getSize());
                return params;
            }
        };

        // DefaultRetryPolicy takes the initial timeout in milliseconds, the number of retries and
        // the backoff multiplier: 500000 ms, one retry, and Volley's default multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue comes from CommonUtility instead of a new one per request.
        RequestQueue requestQueue = CommonUtility.getRequestQueue(mContext);
        requestQueue.add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * The holder finds every view once; totalReviewView is looked up alongside the others.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView titleView,
                ratingView,
                discountView,
                offPercentView,
                priceView,
                totalReviewView;
        protected ImageView productImageView, likeView;
        protected CardView cardView;

        public SingleItemRowHolder(View view) {
            super(view);

            this.productImageView = (ImageView) view.findViewById(R.id.iv_motor);
            this.cardView = (CardView) view.findViewById(R.id.card_subcategory);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.ratingView = (TextView) view.findViewById(R.id.tv_ratting);
            this.discountView = (TextView) view.findViewById(R.id.tv_discount);
            this.offPercentView = (TextView) view.findViewById(R.id.tv_offpercent);
            this.priceView = (TextView) view.findViewById(R.id.tv_price);
            this.totalReviewView = (TextView) view.findViewById(R.id.tv_total_review);
            this.likeView = (ImageView) view.findViewById(R.id.iv_like);

        }
    }
}
